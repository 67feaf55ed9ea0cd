package com.platform.ea.camera;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebView;

import com.platform.ea.Api;
import com.platform.ea.AppTestBase;
import com.platform.ea.EsunApplication;
import com.platform.ea.R;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.ui.main.LoginActivity;
import com.platform.ea.ui.main.MainActivity;
import com.platform.ea.ui.main.StartActivity;

import org.json.JSONObject;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card capture from the dashboard's photo dialog to the card page in the web tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.JpegCamera.class)
public class CameraActivityTest extends AppTestBase {

    /** The test's camera stand-in: the shot hands the JPEG callback a photo the test made. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Robolectric fills this with the Camera the shadow stands behind, so the callback
         * receives the same camera object the screen opened.
         */
        @RealObject
        Camera real;

        /**
         * The shutter and raw callbacks are never called; only the JPEG callback runs, directly on
         * the thread that pressed the shutter.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // One solid colour gives the same small JPEG on every run; the card checks later
            // compare against the screen's processing of this 800x600 frame.
            Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(30, 120, 200));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    /**
     * Shared by the set-up and tests, for permissions, system services and the application's held
     * card.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granting up front lets the screens skip their permission prompts; refusedCameraAndFrame
        // revokes the camera itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers one camera with id 0, so the screen finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
    }

    /** The camera screen as the user sees it: surface up, preview running. */
    private CameraActivity openCamera(Intent intent) {
        // setup() takes the activity through create, start and resume, but Robolectric never
        // creates a Surface.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        CameraSurfaceView surface = (CameraSurfaceView) camera.findViewById(R.id.cameraSurfaceView);
        // The holder callbacks are called by hand with a 320x470 surface, which opens the camera
        // and starts the preview as a device would.
        surface.surfaceCreated(surface.getHolder());
        surface.surfaceChanged(surface.getHolder(), 0, 320, 470);
        // Fails here, not later at the shutter, if the preview never started.
        assertTrue(shadowOf(surface.getCamera()).isPreviewing());
        return camera;
    }

    /**
     * Pops started intents until one targets cls; intents for other classes are consumed and
     * dropped. The one-element array lets the lambda write its result, and await fails the test
     * after about 10 s if none appears.
     */
    private static Intent started(Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        final String name = cls.getName();
        await(() -> {
            Intent i = nextStarted();
            if (i != null && name.equals(startedClass(i))) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void shotUploadsCardAndOpensCardPage() throws Exception {
        // Status type 1 is stored with the session; StartActivity reads the stored session and
        // goes on to MainActivity.
        storeSession(PHONE, 1);
        Robolectric.buildActivity(StartActivity.class).setup();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        MainActivity main = home.get();
        // Opens the add dialog, then its camera entry starts CameraActivity, whose intent is taken
        // from the started queue.
        main.findViewById(R.id.addUserRelayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cametaTextView).performClick();
        final CameraActivity camera = openCamera(started(CameraActivity.class));
        // the camera covers home, as Android does it: home paused, its state saved, stopped
        home.pause().saveInstanceState(new Bundle()).stop();

        // The shot triggers recognition and upload; the wait ends only when the screen has closed
        // and the server holds a card for this phone.
        camera.findViewById(R.id.takePic).performClick();
        await(() -> camera.isFinishing() && server.storedCard(PHONE) != null);
        // Home comes back only after the camera closes, so its restart and resume handlers see the
        // finished capture.
        home.restart().resume();

        byte[] stored = server.storedCard(PHONE);
        // Decoding proves the server got a real image; its width of 600 pins the size the screen
        // uploads from the 800x600 shot.
        Bitmap card = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(600, card.getWidth());
        // The web tab is found by its fragment tag; the test waits until its WebView has loaded
        // the card-info address and the tab is shown.
        final Fragment webTab = main.getSupportFragmentManager().findFragmentByTag("two");
        final WebView web = (WebView) webTab.getView().findViewById(R.id.baseWebView);
        await(() -> Api.getCardInfoUrl().equals(shadowOf(web).getLastLoadedUrl()) && !webTab.isHidden());

        // The page's bridge object is reached through the name the WebView registered; callNative
        // is called by reflection with a type 27 message.
        Object js = shadowOf(web).getJavascriptInterface("webonapp");
        Method callNative = js.getClass().getDeclaredMethod("callNative", String.class);
        callNative.setAccessible(true);
        JSONObject idCard = new JSONObject((String) callNative.invoke(js, "{\"type\":27}"));
        // The bridge's reply must carry the same base64 image the application holds, and that
        // image decodes to the stored card's height.
        String imgBase64 = ((EsunApplication) app).getIdCard().getImgBase64();
        assertEquals(imgBase64, idCard.getString("imgBase64"));
        byte[] jpeg = Base64.decode(imgBase64, Base64.DEFAULT);
        assertEquals(card.getHeight(), BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
        // The original recognition text is passed through and starts with "size=".
        assertTrue(idCard.getString("originalJson").startsWith("size="));
    }

    @Test
    public void failuresAndCancel() throws Exception {
        // The token is kept so the server can end this session later in the test.
        String token = storeSession(PHONE, 1);
        // A null intent opens the camera directly; cancel only has to finish the screen.
        CameraActivity camera = openCamera(null);
        camera.findViewById(R.id.cancalTextView).performClick();
        assertTrue(camera.isFinishing());

        // recognition answered with an error: toast, screen closes
        Api.bcrHost = server.bcrHost() + "/none";
        // A fresh screen each time, since the error path finishes the activity.
        final CameraActivity failed = openCamera(null);
        failed.findViewById(R.id.takePic).performClick();
        await(failed::isFinishing);
        assertEquals("名片识别失败", ShadowToast.getTextOfLatestToast());
        // Restored so the next steps reach the real recognition path.
        Api.bcrHost = server.bcrHost();

        // a request without $clientType (dropped as a URL fragment through the address setting): 403 toast
        camera = openCamera(null);
        // Only the upload address is changed; recognition still succeeds, so the failure comes
        // from the upload request.
        String base = Api.baseUrl;
        Api.baseUrl = base + "/openapi/upload/?$upload=AppAddCustomerCard#";
        camera.findViewById(R.id.takePic).performClick();
        await(() -> "调用失败，请检查参数$clientType".equals(ShadowToast.getTextOfLatestToast()));
        // A 403 leaves the screen open with the loading dialog closed, ready for another shot.
        assertFalse(camera.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restored before the next shot, so that request reaches the normal upload path and meets
        // the ended session.
        Api.baseUrl = base;

        // a dead token: 401 alert, and closing it logs out to login
        server.endSession(token);
        // The same screen shoots again; the server now rejects the ended token.
        camera.findViewById(R.id.takePic).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof com.platform.ea.widget.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Closing the alert is what triggers logout and the LoginActivity start that started waits
        // for.
        ShadowDialog.getLatestDialog().dismiss();
        started(LoginActivity.class);
        assertFalse(UserCache.isUserLoggedIn(app));
        // None of the shots in this test left a card on the server.
        assertEquals(null, server.storedCard(PHONE));
    }

    @Test
    public void refusedCameraAndFrame() throws Exception {
        // the camera refused at the prompt: no camera, and the shutter does nothing
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Built without openCamera, whose preview assertion would fail while the camera is
        // refused.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        CameraSurfaceView surface = (CameraSurfaceView) camera.findViewById(R.id.cameraSurfaceView);
        surface.surfaceCreated(surface.getHolder());
        surface.surfaceChanged(surface.getHolder(), 0, 320, 470);
        // The shutter with no camera must not throw; the surface still reports no camera.
        camera.findViewById(R.id.takePic).performClick();
        assertEquals(null, surface.getCamera());
        // granted at the prompt: the preview runs
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The permission result is delivered by hand with request code 2, since Robolectric shows
        // no prompt.
        camera.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(surface.getCamera()).isPreviewing());

        // the card frame lies between the top of the screen and the bottom menu
        RectOnCameraHorizontal frame = (RectOnCameraHorizontal) camera.findViewById(R.id.rectOnCamera);
        // The usable height is the screen height minus both bottom menu heights; the frame's top
        // must be at or below zero and its bottom within that height.
        int usable = camera.getResources().getDisplayMetrics().heightPixels
                - frame.getBottomMenuLayoutHeight() - frame.getBottomVmMenuLayoutHeight();
        assertTrue(frame.getPoint().y >= 0 && frame.getPoint().y + frame.getCardHeight() <= usable);
    }
}
