/*
 * Checks that a screen which finds its session ended on resume sends the user to login. The start
 * screen forwards a live session to the home screen, and the home screen is checked to start no
 * login while the token lives. The token is then ended on the server between pause and resume.
 */
package com.platform.ea.ui.base;

import android.content.Intent;

import com.platform.ea.AppTestBase;
import com.platform.ea.ui.main.LoginActivity;
import com.platform.ea.ui.main.MainActivity;
import com.platform.ea.ui.main.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends AppTestBase {

    /**
     * A field rather than a local so the await lambdas can assign it; locals they capture must
     * stay effectively final.
     */
    private Intent started;

    @Test
    public void resumedScreenWithEndedSessionGoesToLogin() throws Exception {
        String token = storeSession(PHONE, 1);
        Robolectric.buildActivity(StartActivity.class).setup();
        await(() -> (started = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), startedClass(started));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, started).setup();
        settle();
        // Drains every intent started so far; any one naming LoginActivity would mean the live
        // session was rejected.
        for (Intent live; (live = nextStarted()) != null; ) {
            assertFalse(live.getComponent() != null && LoginActivity.class.getName().equals(startedClass(live)));
        }

        home.pause();
        server.endSession(token);
        home.resume();
        await(() -> (started = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), startedClass(started));
        assertTrue(home.get().isFinishing());
    }
}
