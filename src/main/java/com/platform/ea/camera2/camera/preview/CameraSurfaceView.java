package com.platform.ea.camera2.camera.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.platform.ea.camera2.camera.CameraInterface;

/**
 * The preview surface of the camera2 screen; the screen starts the preview on its holder once
 * the camera is open, and the camera is released when the surface goes away.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        // Registered in the constructor so the callbacks cover the whole life of the surface.
        surfaceHolder.addCallback(this);
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    /**
     * Empty: the screen starts the preview itself once the camera is open.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The shared camera is released whenever this surface goes, e.g. when the screen is left.
        CameraInterface.getInstance().releaseCamera();
    }
}
