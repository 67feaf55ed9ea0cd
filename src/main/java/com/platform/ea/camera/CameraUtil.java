/*
 * Gathers camera helpers behind a singleton that is created lazily. They pick a supported preview
 * or picture size by a minimum width or height, rotate captured bitmaps, set the preview's display
 * orientation and switch on the torch. The size finders sort the list they receive in place and
 * then scan it, so the caller's list order changes. CameraSurfaceView uses
 * findSizeAtLeastHeightSorted to choose sizes and setCameraDisplayOrientation when the camera
 * opens.
 */
package com.platform.ea.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtil {

    private CameraUtil()  {}


    private static CameraUtil instance = null;
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static CameraUtil getInstance() {
        if(null == instance){
            instance = new CameraUtil();
        }

        return instance;
    }


    public void prepare(final Activity activity) {
    }

    /**
     * Returns the sensor mounting angle in degrees (0, 90, 180 or 270). The id must name an
     * existing camera, or getCameraInfo throws.
     */
    public int getCameraOrientation(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo.orientation;
    }

    /**
     * Rotates by the camera's own sensor orientation through rotateBitmap; a sensor that reports
     * 90 turns the bitmap 90 degrees.
     */
    public Bitmap correctBitmapOrientation(int cameraId, Bitmap bitmap){
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return rotateBitmap(cameraId, cameraInfo.orientation, bitmap);
    }

    /**
     * Rotation comes first. For a front camera, a horizontal flip follows to undo the mirror
     * image. The result is built with filtering on.
     */
    public Bitmap rotateBitmap(int cameraId, int degree, Bitmap origin) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    //h
    public Camera.Size findSizeAtLeastHeight(List<Camera.Size> sizes, int minHeight) {
        Collections.sort(sizes, ascendSizeComparator);
        int index = 0;
        for(Camera.Size currentSize: sizes){
            if(currentSize.height >= minHeight){
                break;
            }
            index += 1;
        }

        if(index == sizes.size()) {
            index = 0;
        }

        return sizes.get(index);

    }

    //w
    public Camera.Size findSizeAtLeastWidth(List<Camera.Size> sizes, int minWidth) {
        Collections.sort(sizes, ascendSizeComparator);
        int index = 0;
        for(Camera.Size currentSize: sizes){
            if(currentSize.width >= minWidth){
                break;
            }
            index += 1;
        }

        if(index == sizes.size()) {
            index = 0;
        }

        return sizes.get(index);

    }

    /**
     * Runs the same search as findSizeAtLeastWidth.
     */
    public Camera.Size findPictureSizeAtLeastWidth(List<Camera.Size> sizes, int minWidth) {
        Collections.sort(sizes, ascendSizeComparator);
        int index = 0;
        for(Camera.Size currentSize: sizes){
            if(currentSize.width >= minWidth){
                break;
            }
            index += 1;
        }

        if(index == sizes.size()) {
            index = 0;
        }

        return sizes.get(index);
    }


    /**
     * Sorting by height first makes the match the smallest height that is at least minHeight; the
     * lowest size is the fallback. Heights 480, 720 and 1080 with minHeight 1080 give the 1080
     * size, and with 1440 the 480 size. Equal heights keep their prior order because
     * Collections.sort is stable.
     */
    public Camera.Size findSizeAtLeastHeightSorted(List<Camera.Size> sizes, int minHeight) {
        Collections.sort(sizes, new CameraAscendSizeComparatorForHeight());
        int index = 0;
        for(Camera.Size currentSize: sizes){
            if(currentSize.height >= minHeight){
                break;
            }
            index += 1;
        }

        if(index == sizes.size()) {
            index = 0;
        }

        return sizes.get(index);
    }

    /* -------------------------------------------------------
     * HELPERS
     * -------------------------------------------------------
     */
    static final double EPS = 0.03;
    /**
     * Checks whether the width-to-height ratio lies within 0.03 of canvasRatio. 1920x1080 is
     * 1.778, so it matches 1.8 (difference 0.022) but not 1.85 (difference 0.072).
     */
    public boolean isRatioMatch(Camera.Size size, float canvasRatio) {
        return (Math.abs((float) size.width / size.height - canvasRatio) <= EPS);
    }


    public void traversePreviewSizes(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        for(int i = 0; i < sizes.size(); i ++) {
            Camera.Size size = sizes.get(i);
        }
    }


    public void traversePictureSizes(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        for(int i = 0; i < sizes.size(); i ++) {
            Camera.Size size = sizes.get(i);
        }

    }


    public void traverseFocusModes(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        for(String mode: modes) {
        }
    }

    /**
     * Switches to torch when the flash is supported and its mode is not "on". A null mode list
     * means there is no flash, and the method returns quietly. A camera already in torch mode has
     * torch set again.
     */
    public void turnOnTorchUnlessOn(Camera aCamera) {
        if (aCamera == null) {
            return;
        }

        Camera.Parameters params = aCamera.getParameters();
        if (params == null) {
            return;
        }
        List<String> flashModes = params.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        String flashMode = params.getFlashMode();
        if (!Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
            // Turn on the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                aCamera.setParameters(params);
            }
        }
    }
    /**
     * 自动打开
     */
    public void turnOnTorchUnlessAuto(Camera aCamera) {
        // Leaves the flash alone only while it is in auto mode; any other mode on a torch-capable
        // camera becomes torch.
        if (aCamera == null) {
            return;
        }

        Camera.Parameters params = aCamera.getParameters();
        if (params == null) {
            return;
        }
        List<String> flashModes = params.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        String flashMode = params.getFlashMode();
        if (!Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
            // Turn on the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                aCamera.setParameters(params);
            }
        }
    }

    /**
     * Uses the same pattern with off as the mode that is kept: on, auto or any other mode becomes
     * torch when torch is supported.
     */
    public void turnOnTorchUnlessOff(Camera aCamera) {
        if (aCamera == null) {
            return;
        }

        Camera.Parameters params = aCamera.getParameters();
        if (params == null) {
            return;
        }
        List<String> flashModes = params.getSupportedFlashModes();
        String flashMode  = params.getFlashMode();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            // Turn on the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                aCamera.setParameters(params);
            }
        }
    }


    private CameraDropSizeComparator dropSizeComparator = new CameraDropSizeComparator();
    private CameraAscendSizeComparator ascendSizeComparator = new CameraAscendSizeComparator();
    /**
     * These comparators are raw, so both arguments must be Camera.Size or compare throws
     * ClassCastException. This one orders by width descending, and equal widths compare as 0.
     */
    public class CameraDropSizeComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareWidthDescending( (Camera.Size) first, (Camera.Size) second );
        }
        public int compareWidthDescending(Camera.Size first, Camera.Size second) {
            return (first.width == second.width ? 0 : (first.width < second.width ? 1 : -1 ));
        }
    }
    /**
     * Orders by width ascending; through ascendSizeComparator it serves findSizeAtLeastHeight,
     * findSizeAtLeastWidth and findPictureSizeAtLeastWidth.
     */
    public class CameraAscendSizeComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareWidthAscending( (Camera.Size) first, (Camera.Size) second );
        }
        public int compareWidthAscending(Camera.Size first, Camera.Size second) {
            return (first.width == second.width ? 0 : (first.width > second.width ? 1 : -1 ));
        }
    }
    /**
     * Orders by height ascending and ignores width, so 1280x720 and 960x720 tie.
     */
    public class CameraAscendSizeComparatorForHeight implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareHeightAscending( (Camera.Size) first, (Camera.Size) second );
        }
        public int compareHeightAscending(Camera.Size first, Camera.Size second) {
            return (first.height == second.height ? 0 : (first.height > second.height ? 1 : -1 ));
        }
    }

    /**
     * 重置相机角度显示
     */
    public void setCameraDisplayOrientation(Activity activity,int cameraId, Camera camera) {
        // Finds the clockwise preview rotation from the sensor orientation and the display
        // rotation. For a back camera the value is (orientation - degrees + 360) % 360, so a
        // sensor at 90 with the display at ROTATION_90 gives 0. For a front camera the angles are
        // added, and then (360 - result) % 360 offsets the mirrored front preview: a sensor at 270
        // at ROTATION_0 gives 270, then 90.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

}
