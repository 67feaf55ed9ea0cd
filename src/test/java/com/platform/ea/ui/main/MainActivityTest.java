/*
 * Tests the home shell and the online update, starting each screen from a stored session.
 * updateDialog looks through every dialog Robolectric has seen for a showing OnlineUpdateDialog
 * owned by the given activity, and awaitUpdateDialog polls until there is one. The tests cover
 * handing a kept target URL to the browser, tab switching, and taking the navigation broadcast
 * only locally. They also cover exiting on a double back and downloading and installing an update.
 * Further tests check how the server's version picks between no dialog, an optional one and a
 * forced one, and that re-created screens keep one page per tab. server.setVersion(1, "1") is the
 * up-to-date case, so tests that set it see no update dialog.
 */
package com.platform.ea.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.platform.ea.Api;
import com.platform.ea.AppTestBase;
import com.platform.ea.EsunApplication;
import com.platform.ea.R;
import com.platform.ea.widget.OnlineUpdateDialog;
import com.platform.ea.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell and the online update, from a stored session. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /** The update dialog the given home screen shows, or null. */
    static Dialog updateDialog(Activity owner) {
        // The shown-dialogs list also holds dialogs from other activities built in the same test,
        // so each one's owner is checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // A dialog's context may be wrapped. An Activity is itself a ContextWrapper, so the
            // loop stops on reaching owner, or it would unwrap past the activity to its base
            // context.
            while (c instanceof ContextWrapper && c != owner) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            // isShowing leaves out dialogs already dismissed, such as the optional one closed
            // earlier in updateBranchesNoneOptionalForced.
            if (d instanceof OnlineUpdateDialog && c == owner && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    static Dialog awaitUpdateDialog(final Activity owner) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return updateDialog(owner) != null;
            }
        });
        // The dialog is looked up again because the await callback returns only a boolean.
        return updateDialog(owner);
    }

    static void back(Activity activity) {
        // Only the key-down event is sent; the double-back test shows the activity acts on that
        // alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void homeShellSwitchesTabsLoadsBroadcastPageOpensKeptLinkAndExitsOnDoubleBack() throws Exception {
        storeSession(PHONE, 1);
        server.setVersion(1, "1");
        // A URL with a two-parameter query, to check the browser gets the whole string, query
        // included.
        String kept = Api.getNoticeUrl() + "?x=1&y=2";
        ((EsunApplication) RuntimeEnvironment.getApplication()).setTargetUrl(kept);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent browser = nextStarted();
        assertEquals(BaseBrowserActivity.class.getName(), startedClass(browser));
        assertEquals(kept, browser.getStringExtra("TARGET_URL"));
        // After the hand-over the application's target URL is emptied, so it is opened once.
        assertEquals("", ((EsunApplication) RuntimeEnvironment.getApplication()).getTargetUrl());

        final FragmentManager fm = main.getSupportFragmentManager();
        String[] tags = {"one", "two", "three"};
        int[] buttons = {R.id.main_near_btn, R.id.main_push_btn, R.id.main_home_btn};
        // shown[i] is the index of the tag expected visible after tapping buttons[i]. For example,
        // the push button (i = 1) shows tags[2] = "three" and hides "one" and "two".
        int[] shown = {1, 2, 0};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            settle();
            for (int t = 0; t < tags.length; t++) {
                assertEquals(tags[t], t != shown[i], fm.findFragmentByTag(tags[t]).isHidden());
            }
        }

        // the navigation broadcast is the app's own: one sent system-wide, as any app can, is not taken
        main.sendBroadcast(new Intent("action.notice.mainactivity").putExtra("ACTION_TYPE", 1).putExtra("ACTION_URL", Api.getNoticeUrl()));
        settle();
        // The home tab is still the one shown after the loop, so "two" stays hidden: the
        // system-wide broadcast was not taken.
        assertTrue(fm.findFragmentByTag("two").isHidden());
        Intent notice = new Intent("action.notice.mainactivity");
        notice.putExtra("ACTION_TYPE", 1);
        notice.putExtra("ACTION_URL", Api.getCardInfoUrl());
        // The same action sent through LocalBroadcastManager must switch to "two" and load the URL
        // in its WebView.
        LocalBroadcastManager.getInstance(main).sendBroadcast(notice);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !fm.findFragmentByTag("two").isHidden();
            }
        });
        assertTrue(fm.findFragmentByTag("one").isHidden());
        WebView web = (WebView) fm.findFragmentByTag("two").getView().findViewById(R.id.baseWebView);
        assertEquals(Api.getCardInfoUrl(), shadowOf(web).getLastLoadedUrl());

        back(main);
        // The first back only shows the toast; the second, sent straight after, finishes the
        // activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void confirmedUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        storeSession(PHONE, 1);
        // Without write permission on external storage, the APK could not be saved where the
        // install Intent points.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Dialog dialog = awaitUpdateDialog(main);
        assertEquals("1. 雷达监控支持按企业筛选\n2. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.updateMessageTextVeiw)).getText().toString());
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.versionTextView)).getText().toString());

        // The update button starts the download, and the install Intent is only started once the
        // download ends, so the test waits for it.
        dialog.findViewById(R.id.updateButton).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the Intent in place for getNextStartedActivity
                // below.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is passed through the app's file provider as a content URI, not as a file path.
        assertEquals("content://com.platform.ea.fileProvider/external/app_platform.apk", install.getData().toString());
        assertEquals(100, ((SeekBar) dialog.findViewById(R.id.downLoadProgressBar)).getProgress());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.seekBarRelativeLayout).getVisibility());
        // The length the server reports for the APK must equal the saved file's size, so a partly
        // written download fails.
        long served = new URL(Api.baseUrl + "/download/app.apk").openConnection().getContentLengthLong();
        assertEquals(served, new File(Environment.getExternalStorageDirectory(), "app_platform.apk").length());
        // Handing the file to the installer also finishes the home screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateBranchesNoneOptionalForced() throws Exception {
        storeSession(PHONE, 1);
        server.setVersion(1, "1");
        MainActivity upToDate = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Server version 1 is up to date, so no dialog is shown even after the looper has settled.
        assertNull(updateDialog(upToDate));

        server.setVersion(2, "1");
        MainActivity optional = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = awaitUpdateDialog(optional);
        // Back down and up together are not enough to close the optional dialog; only its close
        // icon does.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close_imageView).getVisibility());
        dialog.findViewById(R.id.close_imageView).performClick();
        assertFalse(dialog.isShowing());

        server.setVersion(3, "2");
        MainActivity forced = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = awaitUpdateDialog(forced);
        // Type "2" shows no close icon and back doesn't close the dialog, so nothing in the dialog
        // lets the user skip the update.
        assertEquals(View.GONE, dialog.findViewById(R.id.close_imageView).getVisibility());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    /** A home, risk home or browser screen the system re-creates from its saved state shows each page once. */
    @Test
    public void recreatedHomeAndBrowserKeepOnePagePerTab() throws Exception {
        storeSession(PHONE, 1);
        server.setVersion(1, "1");
        ((EsunApplication) RuntimeEnvironment.getApplication()).setTargetUrl(Api.getNoticeUrl());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<BaseBrowserActivity> browser = Robolectric.buildActivity(BaseBrowserActivity.class, nextStarted()).setup();
        ActivityController<MainRiskActivity> risk = Robolectric.buildActivity(MainRiskActivity.class).setup();
        home.recreate();
        browser.recreate();
        risk.recreate();
        settle();
        // After re-creation each container holds one page per tab (three, one and two), so
        // fragments restored from saved state are not added a second time.
        assertEquals(3, ((ViewGroup) home.get().findViewById(R.id.id_content)).getChildCount());
        assertEquals(1, ((ViewGroup) browser.get().findViewById(R.id.id_content)).getChildCount());
        assertEquals(2, ((ViewGroup) risk.get().findViewById(R.id.id_content)).getChildCount());
        // The re-created browser's "one" page still loads the URL it was first given.
        WebView web = (WebView) browser.get().getSupportFragmentManager().findFragmentByTag("one").getView().findViewById(R.id.baseWebView);
        assertEquals(Api.getNoticeUrl(), shadowOf(web).getLastLoadedUrl());
    }

    /** A toolbar whose screen sets no select listener takes taps without a crash. */
    @Test
    public void toolbarWithoutListenerTakesTaps() {
        // Built straight from the application context, so no screen sets a select listener; a tap
        // that threw would fail the test, so there are no assertions.
        Toolbar bar = new Toolbar(RuntimeEnvironment.getApplication());
        bar.findViewById(R.id.centerLayout).performClick();
        bar.findViewById(R.id.leftIcon).performClick();
        bar.findViewById(R.id.right).performClick();
    }
}
