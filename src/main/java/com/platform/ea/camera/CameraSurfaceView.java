/*
 * Shows a live camera preview in a SurfaceView and captures a photo that is saved, turned to
 * portrait, cropped and handed to a ClickListener. The surface callbacks drive the camera's life:
 * surfaceCreated opens it, surfaceChanged configures it and starts preview, and surfaceDestroyed
 * stops and releases it. takePicture and focusAt return early while the camera is null.
 * configureCamera runs again before each capture and after each successful focus, and it also
 * resizes the view to the preview's aspect ratio. The JPEG callback saves the original, crops a
 * copy, delivers it and stops the preview.
 */
package com.platform.ea.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.platform.ea.tools.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraSurfaceView extends SurfaceView
        implements Camera.AutoFocusCallback, SurfaceHolder.Callback {

    private static final String LOG_TAG = "CameraSurfaceView";

    /**
     * Receives the cropped bitmap after takePicture. Set it before capturing: the picture callback
     * calls it directly, and a missing listener only ends in a printed stack trace.
     */
    public interface ClickListener {
        void onBitmapCaptured(Bitmap bitmap);
    }

    /**
     * Null until surfaceCreated opens it; on API 23 and above only once the CAMERA permission is
     * held (CameraActivity calls surfaceCreated again when it is granted).
     */
    private Camera camera;
    private Context context;
    private SurfaceHolder holder;
    private ClickListener clickListener;
    /**
     * Display size in pixels, read once in the constructor. configureCamera and the crop use these
     * instead of the surface's reported size, so they stay fixed when the display rotates.
     */
    private int screenWidth, screenHeight;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.init(LOG_TAG);
        this.context = context;

        readScreenSize(context);
        setupSurfaceHolder();
    }


    /**
     * Reads the default display's metrics through WindowManager; it runs before any surface
     * callback can use the values.
     */
    private void readScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    private void setupSurfaceHolder() {
        holder = getHolder();

        holder.setKeepScreenOn(true);// 屏幕常亮
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera below API 23, or once CAMERA is held. Otherwise it asks for CAMERA and
        // WRITE_EXTERNAL_STORAGE with request code 2 and leaves camera null, so surfaceChanged
        // does nothing until surfaceCreated runs again.
        Logger.e("surfaceCreated");
        /**6.0权限问题
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            // The null check stops a repeated call from opening a second camera while one is held.
            if (camera == null) {
                try {
                    // Camera.open() with no id opens the first back-facing camera; the orientation
                    // lookup below uses camera id 0.
                    camera = Camera.open();//打开摄像头
                    // The preview must be bound to this holder before surfaceChanged calls
                    // startPreview.
                    camera.setPreviewDisplay(holder);
                    CameraUtil.getInstance().setCameraDisplayOrientation((Activity) context, 0, camera);
                } catch (IOException e) {
                    e.printStackTrace();
                    camera.release();//释放
                    camera = null;
                }
            }
        }
    }

    /**
     * Ignores the width and height that the surface reports and sizes everything from the stored
     * screen size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 开始预览
        if (camera == null) return;
        configureCamera(camera, screenWidth, screenHeight);
        Logger.e("surfaceChanged--->widith:" + screenWidth + "height:" + screenHeight);
        camera.startPreview();

        // 自动对焦设置对焦回调函数
        camera.autoFocus(this);
        // 取消自动对焦
        camera.cancelAutoFocus();
    }

    /**
     * Stops and releases the camera so the device is free again, and nulls the field so the next
     * surfaceCreated opens it anew.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.e("surfaceDestroyed");
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns the same field as getCamera; it is null whenever the surface is not created or
     * permission is missing.
     */
    public Camera getCameraSys() {
        return camera;
    }

    /**
     * Runs for focus requests from surfaceChanged and focusAt. On success it reapplies the
     * parameters, which also resets the view's layout size, and restarts preview; a failed focus
     * is ignored. It works on the field, not on the camera argument.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            Logger.e("onAutoFocus success=" + success);
            configureCamera(this.camera, screenWidth, screenHeight);
            this.camera.startPreview();
            // 当一次对焦完成后要取消对焦模式
            this.camera.cancelAutoFocus();
        }
    }

    private static final String sdcardRoot;
    private static final String saveDir;

    static {
        // Uses a fixed path when external storage is not mounted. saveDir adds its own folder, so
        // the capture callback writes to saveDir + "/card".
        sdcardRoot = (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() :
                "/mnt/sdcard";
        saveDir = sdcardRoot + "/sdcard/ealicai";
    }

    /**
     * Writes the bitmap as JPEG at quality 70 to saveDir + folderName, then bitName. folderName
     * must begin with a slash because it is joined by plain concatenation. A file with the same
     * name is truncated and overwritten. After the write, the absolute path is kept for
     * getFileRealPath, and a media-scanner broadcast lets gallery apps see the file. An
     * IOException propagates and leaves the previous path in place.
     */
    private void saveBitmap(Bitmap bitmap, String bitName, String folderName) throws IOException {
        String fileFolder = saveDir + folderName;

        File jpgFileFolder = new File(fileFolder);
        if (!jpgFileFolder.exists()) {
            jpgFileFolder.mkdirs();
        }

        File jpgFile = new File(fileFolder, bitName);

        if (!jpgFile.exists()) {
            jpgFile.createNewFile();
        }

        // The finally block closes the stream even when compress or flush throws.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jpgFile));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        mFileRealPath = jpgFile.getAbsolutePath();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(jpgFile));
        context.sendBroadcast(intent);
    }

    // 获得保存图片的真实路径
    private String mFileRealPath = "";

    /**
     * Empty until the first successful save. After that it holds the absolute path of the last
     * saved file, which is the uncropped original from the capture callback.
     */
    public String getFileRealPath() {
        return mFileRealPath;
    }

    public void setFileRealPath(String mFileRealPath) {
        this.mFileRealPath = mFileRealPath;
    }

    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
            Logger.e("shutter");

        }
    };
    private Camera.PictureCallback rawCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Logger.e("raw");

        }
    };
    /**
     * JPEG callback for takePicture. It decodes the bytes, saves the original under /card, and
     * makes the result: a landscape image goes through rotateBitmapDegrees with 90 first, and any
     * image is then passed to cropToAspectRatio with screenHeight and cropHeight. Any exception,
     * such as a failed save or a null listener, is printed and skips delivery. The finally block
     * then tries to recycle the decoded bitmap and stop preview, so the preview stays stopped
     * after every capture.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                saveBitmap(bitmap, "原始照片-" + System.currentTimeMillis() + ".jpg", "/card");
                Logger.e("拍照后原始：widith:" + bitmap.getWidth() + "height:" + bitmap.getHeight());

                // Two thirds of the screen width in integer arithmetic: a 1080-pixel-wide screen
                // gives 1080*4/6 = 720.
                int cropHeight = (screenWidth * 4 / 6);
                Bitmap resultBitmap;
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    Bitmap rotateBitmap = BitmapUtils.rotateBitmapDegrees(bitmap, 90);
                    //裁剪
                    resultBitmap = BitmapUtils.cropToAspectRatio(rotateBitmap, screenHeight, cropHeight);
                } else {
                    resultBitmap = BitmapUtils.cropToAspectRatio(bitmap, screenHeight, cropHeight);
                }

                clickListener.onBitmapCaptured(resultBitmap);
            } catch (Exception e) {
                //异常处理
                e.printStackTrace();
            } finally {
                try {
                    bitmap.recycle();
                    //关闭预览并释放资源
                    CameraSurfaceView.this.camera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Tap-to-focus entry point. It passes this view as the callback so a successful focus reaches
     * onAutoFocus, and it drops the boolean result. The point must already be in the camera's
     * -1000..1000 area coordinates, because focusAt does not convert it.
     */
    public void setAutoFocus(Point point) {
        focusAt(point, this);
    }

    /**
     * takePicture方法来拍照，三个参数分别是：
     * 1.Camera.ShutterCallback:对应着照下照片的瞬间
     * 2.Camera.PictureCallback:对应着获得没被压缩过的原始照片数据
     * 3.Camera.PictureCallback:对应着获得被JPEG压缩过的照片数据
     */
    public void takePicture() {
        // Parameters are reapplied first so the picture size follows the current screen size; only
        // the JPEG slot gets a callback.
        if (camera == null) return;
        configureCamera(camera, screenWidth, screenHeight);
        camera.takePicture(null, null, pictureCallback);
    }

    /**
     * 设置对焦模式、预览尺寸和照片尺寸，并按预览尺寸调整视图大小
     */
    private void configureCamera(Camera camera, int width, int height) {
        // Both sizes are chosen by height through findSizeAtLeastHeightSorted. The preview gets
        // the smallest height at least width, and the picture gets the smallest height at least
        // height. Each falls back to the lowest supported size when none is big enough. The call
        // also sorts the camera's size lists in place.
        Camera.Parameters parameters = camera.getParameters();

        //自动聚焦模式
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is set only when the device lists it; otherwise the current focus mode stays.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        // 设置预览的尺寸
        Camera.Size previewSize = CameraUtil.getInstance().findSizeAtLeastHeightSorted(parameters.getSupportedPreviewSizes(), width);
        parameters.setPreviewSize(previewSize.width, previewSize.height);//设置预览大小

        // 设置照片尺寸
        Camera.Size pictureSize = CameraUtil.getInstance().findSizeAtLeastHeightSorted(parameters.getSupportedPictureSizes(), height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        camera.setParameters(parameters);

        // 按预览尺寸的宽高比调整SurfaceView的大小
        int previewWidth = width;
        // Camera sizes are landscape, so the width-over-height ratio gives a portrait view height.
        // For width 1080 and a 1920x1080 preview, 1080*1920/1080 = 1920. Multiplying before
        // dividing keeps precision in integer arithmetic.
        int previewHeight = previewWidth * previewSize.width / previewSize.height;
        // FrameLayout params assume that the view's parent is a FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(previewWidth, previewHeight));

    }

    /**
     * Returns the first size whose float width/height equals ratio exactly. Failing that, it
     * returns the first exact 4:3 size, such as 1600x1200. If neither exists it returns null,
     * which the caller must handle.
     */
    private Camera.Size findSizeByRatio(List<Camera.Size> sizes, float ratio) {
        Logger.e("screenRatio=" + ratio);
        Camera.Size correct = null;
        for (Camera.Size size : sizes) {
            // 宽高比完全匹配
            float r = (float) size.width / size.height;
            if (r - ratio == 0) {
                correct = size;
                break;
            }
        }

        // 4:3 最合适
        if (correct == null) {
            for (Camera.Size size : sizes) {
                if ((float) size.width / size.height == 4 / 3f) {
                    correct = size;
                    break;
                }

            }
        }
        return correct;
    }

    /**
     * 手动聚焦
     *
     * @param point 触屏坐标
     */
    protected boolean focusAt(Point point, Camera.AutoFocusCallback callback){
        // Returns false when there is no camera, when the parameters cannot be read, or when the
        // focus area is rejected; otherwise it returns the result of autoFocusWithCallback.
        if(camera == null){
            return false;
        }

        Camera.Parameters parameters = null;
        try{
            parameters = camera.getParameters();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        // Focus areas exist from API 14 on. Below that, and on cameras that report no focus areas,
        // only a plain autofocus runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){//14
            if (parameters.getMaxNumFocusAreas() <= 0) {
                return autoFocusWithCallback(callback);
            }

            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            // Builds a 600x600 box centred on the point and clamps only the outer edges to ±1000.
            // For example, point (900, -800) gives left 600, top -1100 clamped to -1000, right
            // 1200 clamped to 1000, and bottom -500.
            int left = point.x - 300;
            int top = point.y - 300;
            int right = point.x + 300;
            int bottom = point.y + 300;

            left = left < -1000 ? -1000 : left;
            top = top < -1000 ? -1000 : top;
            right = right > 1000 ? 1000 : right;
            bottom = bottom > 1000 ? 1000 : bottom;
            // There is only one area, so its weight of 100 has nothing to be weighed against.
            areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
            parameters.setFocusAreas(areas);
            try{
                camera.setParameters(parameters);
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }

        }

        return autoFocusWithCallback(callback);
    }

    /**
     * Returns false only if autoFocus throws. A true result means the request was issued; whether
     * focus succeeded arrives later through the callback.
     */
    private boolean autoFocusWithCallback(Camera.AutoFocusCallback callback){
        boolean focused = true;
        try{
            camera.autoFocus(callback);
            focused = true;
        }catch (Exception e){
            e.printStackTrace();
            focused = false;
        }

        return focused;
    }

    /**
     * Equal to (90 - display degrees + 360) % 360, which is the back-camera formula of
     * setCameraDisplayOrientation for a sensor at 90. So ROTATION_0 gives 90, 90 gives 0, 180
     * gives 270 and 270 gives 180; an unknown rotation gives 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 90;
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
        }
        return 0;
    }


}
