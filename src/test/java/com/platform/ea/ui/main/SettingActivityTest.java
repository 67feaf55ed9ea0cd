/*
 * Walks from the splash to MainActivity, then to SettingActivity and ChangePwdActivity, and ends
 * by logging out. Each screen is built from the intent that awaitStarted last stored in started,
 * so the steps must run in this order. The log-out is checked on three sides: LoginActivity is
 * started, the server no longer accepts the token, and UserCache reports no logged-in user.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.os.Looper;

import com.platform.ea.AppTestBase;
import com.platform.ea.R;
import com.platform.ea.provider.toolbox.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestBase {

    private Intent started;

    private String awaitStarted() throws Exception {
        // The lambda assigns the field because a lambda cannot assign a local; each poll takes one
        // queued intent.
        await(() -> (started = nextStarted()) != null);
        return startedClass(started);
    }

    @Test
    public void settingsOpenChangePasswordAndLogOut() throws Exception {
        String token = storeSession(PHONE, 1);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(MainActivity.class.getName(), awaitStarted());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        settle();
        // Drops one intent still queued after home settles, so the next awaitStarted reads the
        // intent the settings click starts.
        nextStarted();

        home.findViewById(R.id.settingImageView).performClick();
        assertEquals(SettingActivity.class.getName(), awaitStarted());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        settle();

        settings.findViewById(R.id.changePwdTextView).performClick();
        assertEquals(ChangePwdActivity.class.getName(), awaitStarted());
        // Runs the main looper's pending tasks after ChangePwdActivity is started and before the
        // log-out click.
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.loginOutTextView).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted());
        assertFalse(server.isTokenLive(token));
        assertFalse(UserCache.isUserLoggedIn(settings));
    }
}
