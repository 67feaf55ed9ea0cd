/*
 * Tests the second card screen in camera2 under a shadow camera that extends the first screen's
 * JpegCamera but throws on a shot without a running preview, as a device does. Each test logs in
 * through storeSession in device(), and openScreen waits on CameraInterface's private previewing
 * flag before any shot. One test points recognition and upload at failing addresses to check that
 * the screen's waits end and its upload copy is removed; the other drives FileUtil.compressToLimit
 * with an image too noisy to reach its target.
 */
package com.platform.ea.camera2;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.platform.ea.Api;
import com.platform.ea.AppTestBase;
import com.platform.ea.R;
import com.platform.ea.camera2.activity.CameraActivity;
import com.platform.ea.camera2.camera.CameraInterface;
import com.platform.ea.camera2.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second card screen (camera2): shot, recognition, upload and their failures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.DeviceCamera.class)
public class CameraActivityTest extends AppTestBase {

    /** As a device: a shot needs a running preview. */
    @Implements(Camera.class)
    public static class DeviceCamera extends com.platform.ea.camera.CameraActivityTest.JpegCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // isPreviewing comes from ShadowCamera and follows startPreview and stopPreview, so a
            // screen that stops its preview before shooting gets this exception.
            if (!isPreviewing()) {
                throw new RuntimeException("takePicture failed");
            }
            super.takePicture(shutter, raw, jpeg);
        }
    }

    /**
     * Used for permissions, system services and the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Unlike the first screen's tests, only the phone-state permission is granted here.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        // Runs after AppTestBase's server start, so each test starts logged in against a fresh
        // server.
        storeSession(PHONE, 1);
    }

    /** The screen with its camera opened and previewing. */
    private static CameraActivity openScreen() throws Exception {
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The preview may start after setup returns, so the private flag on the CameraInterface
        // singleton is polled; await fails after about 10 s.
        final Field previewing = CameraInterface.class.getDeclaredField("previewing");
        previewing.setAccessible(true);
        await(() -> previewing.getBoolean(CameraInterface.getInstance()));
        return screen;
    }

    @Test
    public void failuresEndTheWait() throws Exception {
        // the preview started again while it runs (as a second open does), then a shot the
        // recognition service refuses: toast, screen closes
        Api.bcrHost = server.bcrHost() + "/none";
        CameraActivity screen = openScreen();
        screen.onOpened();
        screen.findViewById(R.id.btn_shutter).performClick();
        // The recognition failure finishes the screen; the toast text is checked once it has
        // closed.
        await(screen::isFinishing);
        assertEquals("名片识别失败", ShadowToast.getTextOfLatestToast());
        Api.bcrHost = server.bcrHost();

        // the upload can't reach the server: the wait ends and the upload copy is deleted
        Api.baseUrl = "http://127.0.0.1:1/portal";
        screen = openScreen();
        screen.findViewById(R.id.btn_shutter).performClick();
        // The dialog shown right after the shot is the loading wait; the test passes only if a
        // failed upload closes it.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(() -> !loading.isShowing());
        // The screen's private upload path must name a compressed copy, and that file must be gone
        // after the failure.
        Field copy = CameraActivity.class.getDeclaredField("uploadFilePath");
        copy.setAccessible(true);
        String path = (String) copy.get(screen);
        assertTrue(path, path.contains("compress") && !new File(path).exists());
    }

    @Test
    public void compressToLimitEndsAtQualityZero() throws Exception {
        // a photo so detailed that even quality 0 stays above the 30 KB aimed at
        int[] pixels = new int[1600 * 1200];
        // A fixed seed gives the same pixels, and so the same JPEG sizes, on every run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Full alpha with random RGB per pixel, which JPEG cannot shrink much at any quality.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap noise = Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), "noise.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Written at quality 100 so compressToLimit has room to shrink it.
        noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        long before = file.length();
        FileUtil.compressToLimit(file);
        // The file shrank but stayed above 30 KB, so compression stopped once it ran out of
        // quality instead of looping.
        assertTrue(file.length() > 30 * 1024 && file.length() < before);
    }
}
