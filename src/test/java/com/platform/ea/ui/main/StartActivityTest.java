/*
 * Checks where the splash sends each kind of session. With no user it goes to login, type 1 goes
 * to MainActivity and type 2 to MainRiskActivity. Type 3 and a session ended on the server both go
 * to login. A second test leaves the splash with back, before its route fires or while the session
 * check is running, and expects no screen to start. A third passes a deep link through the splash
 * to MainActivity, which then opens the browser screen. splashOpens and the deep-link test share
 * the started field.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.platform.ea.Api;
import com.platform.ea.AppTestBase;
import com.platform.ea.model.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends AppTestBase {

    private Intent started;

    /** Opens the splash and returns the class of the first screen it starts. */
    private String splashOpens(Intent intent) throws Exception {
        Robolectric.buildActivity(StartActivity.class, intent).setup();
        // Reset so that the wait below succeeds only on an intent started after this call.
        started = null;
        await(() -> (started = nextStarted()) != null);
        return startedClass(started);
    }

    @Test
    public void splashRoutesBySession() throws Exception {
        // A null intent builds the splash with a default launch intent.
        assertEquals(LoginActivity.class.getName(), splashOpens(null));

        storeSession(PHONE, 1);
        assertEquals(MainActivity.class.getName(), splashOpens(null));

        // Removes the stored users so that the next storeSession leaves only the new one.
        AppUser.deleteAll(AppUser.class);
        String token = storeSession(PHONE, 2);
        assertEquals(MainRiskActivity.class.getName(), splashOpens(null));

        AppUser.deleteAll(AppUser.class);
        token = storeSession(PHONE, 3);     // a status type with no home screen
        assertEquals(LoginActivity.class.getName(), splashOpens(null));

        // The stored user is kept here and only the server session ends, yet the splash still goes
        // to login.
        server.endSession(token);
        assertEquals(LoginActivity.class.getName(), splashOpens(null));
    }

    /** Back on the splash, before its route fires or while the session check is under way, opens nothing. */
    @Test
    public void backOnSplashOpensNothingLater() throws Exception {
        leaveSplash();
        settle();
        settle();
        assertNull(nextStarted());

        storeSession(PHONE, 1);
        // The lock is held across the whole of leaveSplash, so the splash is already destroyed
        // when the block ends.
        synchronized (server) {     // the stand-in server answers the session check after the user has left
            leaveSplash();
        }
        settle();
        settle();
        assertNull(nextStarted());
    }

    private void leaveSplash() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Takes the splash through its full teardown, so anything arriving afterwards meets a
        // destroyed activity.
        splash.pause().stop().destroy();
    }

    @Test
    public void deepLinkOpensInBrowserOnceHomeIsUp() throws Exception {
        storeSession(PHONE, 1);
        String page = Api.getMessageUrl();
        // The link separates its query pairs with '|'; the expected browser URL below has them
        // joined with '&' instead.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("eaplatform://open?type=1&url=" + page + "?x=1|y=2"));
        assertEquals(MainActivity.class.getName(), splashOpens(link));

        // MainActivity is built from the intent the splash passed on, and the browser screen is
        // opened from there; the wait discards every other started intent.
        Robolectric.buildActivity(MainActivity.class, started).setup();
        await(() -> {
            Intent next = nextStarted();
            if (next != null && BaseBrowserActivity.class.getName().equals(startedClass(next))) {
                started = next;
                return true;
            }
            return false;
        });
        assertEquals(page + "?x=1&y=2", started.getStringExtra("TARGET_URL"));
    }
}
