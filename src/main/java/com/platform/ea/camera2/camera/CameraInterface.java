/*
 * A single process-wide object drives the legacy android.hardware.Camera. open() obtains the
 * default camera and reports back through the caller's callback. startPreview() sets JPEG output,
 * picture and preview sizes picked by CamParaUtil for the given ratio, a 90 degree display turn
 * and, where supported, continuous focus, then binds the surface and starts the preview.
 * takePicture() acts only while previewing; the JPEG callback hands the bytes to the callback
 * stored by open() and then releases the camera. Because releaseCamera() nulls the camera, each
 * new picture needs open() and startPreview() again, in that order.
 */
package com.platform.ea.camera2.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;

import com.orhanobut.logger.Logger;
import com.platform.ea.camera2.util.CamParaUtil;

import java.io.IOException;

public class CameraInterface {

    private static final String TAG = CameraInterface.class.getSimpleName();

    /**
     * Set only after a preview really starts; lets startPreview stop a running preview before
     * reconfiguring, and gates takePicture.
     */
    private boolean previewing = false;
    private Camera camera;
    private static CameraInterface instance;
    /**
     * Re-read after setParameters, so the logged sizes are the ones the driver accepted.
     */
    private Parameters parameters;
    /**
     * Kept from open() so the JPEG callback can deliver the picture later; null until open() has
     * run.
     */
    private CamOpenOverCallback openCallback;
    private float aspectRatio = -1f; // ratio used for the current preview, -1 when released

    private CameraInterface() {

    }

    /**
     * Synchronized so two threads making the first call cannot create two instances.
     */
    public static synchronized CameraInterface getInstance() {
        if (instance == null) {
            instance = new CameraInterface();
        }
        return instance;
    }

    /**
     * Camera.open() with no id opens the first back-facing camera, or returns null if there is
     * none; onOpened then still runs with camera null. A thrown exception, such as the camera
     * being busy, is printed and onOpened is skipped, though the callback was already stored.
     */
    public void open(CamOpenOverCallback callback) {
        try {
            openCallback = callback;
            camera = Camera.open();
            callback.onOpened();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    public void startPreview(SurfaceHolder holder, float screenRatio) {
        Logger.d(TAG, "doStartPreview...");
        // A preview already running is stopped first, then reconfigured and started again below.
        if (previewing) {
            camera.stopPreview();
        }
        // Nothing happens when open() failed or releaseCamera() has run.
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            //获取与指定宽高相等或最接近的尺寸
            CamParaUtil.getInstance().logPictureSizes(parameters);
            CamParaUtil.getInstance().logPreviewSizes(parameters);
            // The supported list, the screen ratio and 800 go to CamParaUtil, which chooses the
            // size; the same arguments choose the preview size below.
            Size stdPictureSize = CamParaUtil.getInstance().getPictureSize(parameters.getSupportedPictureSizes(), screenRatio, 800);
            parameters.setPictureSize(stdPictureSize.width, stdPictureSize.height);
            Size stdPreviewSize = CamParaUtil.getInstance().getPreviewSize(parameters.getSupportedPreviewSizes(), screenRatio, 800);
            parameters.setPreviewSize(stdPreviewSize.width, stdPreviewSize.height);
            // Turns only the on-screen preview for a portrait display; the JPEG bytes keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            CamParaUtil.getInstance().logFocusModes(parameters);
            // Only set when listed, because setParameters throws on an unsupported focus mode;
            // otherwise the driver default stays.
            if(parameters.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);

            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                // Returns with previewing still false, so takePicture stays a no-op.
                return;
            }
            previewing = true;
            this.aspectRatio = screenRatio;

            this.parameters = camera.getParameters();
            Logger.d(TAG, "预览:PreviewSize--With = " + parameters.getPreviewSize().width
                    + "Height = " + parameters.getPreviewSize().height);
            Logger.d(TAG, "预览:PictureSize--With = " + parameters.getPictureSize().width
                    + "Height = " + parameters.getPictureSize().height);
        }
    }

    /**
     * Stops and frees the camera and resets the preview state; after the first call the null check
     * makes repeat calls do nothing.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            //停掉原来的预览
            camera.stopPreview();
            previewing = false;
            aspectRatio = -1f;
            camera.release();
            camera = null;
        }
    }

    private ShutterCallback shutterCallback = new ShutterCallback() {
        @Override
        public void onShutter() {
            Logger.d(TAG, "myShutterCallback:onShutter...");
        }
    };
    private PictureCallback rawCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Logger.d(TAG, "myRawCallback:onPictureTaken...");
        }
    };
    /**
     * On JPEG data: stops the preview, passes the bytes on, restarts the preview, then
     * releaseCamera() immediately stops it again and clears previewing.
     */
    private PictureCallback jpegCallback = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Logger.d(TAG, "myJpegCallback:onPictureTaken...");
            // With null data nothing is delivered, but the restart and release below still run.
            if (null != data) {
                CameraInterface.this.camera.stopPreview();
                previewing = false;
                if (openCallback != null) {
                    openCallback.onPictureTaken(data);
                }
            }
            //再次进入预览
            CameraInterface.this.camera.startPreview();
            previewing = true;
            releaseCamera();
        }
    };

    /**
     * onOpened follows a successful open(); onPictureTaken receives the encoded JPEG bytes.
     */
    public interface CamOpenOverCallback {

        void onPictureTaken(byte[] data);

        void onOpened();
    }



    //对外的操作
    public void takePicture() {
        if (previewing && camera != null) {
            // No raw callback is passed, so only the shutter and JPEG callbacks fire.
            camera.takePicture(shutterCallback, null, jpegCallback);
        }
    }
}
