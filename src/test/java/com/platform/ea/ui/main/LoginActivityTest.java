/*
 * Tests the login screen, reached from the splash with no stored session: openLogin builds
 * StartActivity and then LoginActivity from the Intent it started. A good login must open
 * MainActivity and cache the user with a live token. It must also store the user info JSON, keep
 * one AppUser row and set the push alias. Bad credentials, an unknown user and an unreachable host
 * each show their toast, and empty fields send nothing. Opening login over a stored session ends
 * that session locally. A long press on the login button toggles the address panel, and a new
 * address sends the next login to a second StandInServer.
 */
package com.platform.ea.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.platform.ea.Api;
import com.platform.ea.AppTestBase;
import com.platform.ea.R;
import com.platform.ea.model.AppUser;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.server.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /**
     * A field rather than a local, because the await lambdas assign it and a lambda can't assign a
     * local variable.
     */
    private Intent started;

    /** The login screen as the splash opens it with no stored session. */
    private LoginActivity openLogin() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        // Keeps polling nextStarted until the splash has started something; the value is kept in
        // started for the next check.
        await(() -> (started = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), startedClass(started));
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    /** A tap: the click, then the looper runs (the views' click debouncing is lifted by a posted task). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.userEditText)).setText(phone);
        ((EditText) login.findViewById(R.id.pwdEditText)).setText(password);
        // The login button goes through click, so the looper runs and the button accepts the next
        // tap.
        click(login.findViewById(R.id.button));
    }

    private void awaitHome() throws Exception {
        // The Intent the login started must be for MainActivity; anything else means the login
        // failed or went elsewhere.
        await(() -> (started = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), startedClass(started));
    }

    private void awaitToast(final String text) throws Exception {
        // Only the latest toast's text is compared, so the test waits for this toast to be the
        // newest one shown.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginOpensHomeAndKeepsTheUser() throws Exception {
        login(openLogin(), PHONE, "secret");
        awaitHome();

        User user = UserCache.loadUser(RuntimeEnvironment.getApplication());
        assertTrue(server.isTokenLive(user.getToken()));
        assertEquals(PHONE, user.getPhone());
        assertEquals("李明", user.getName());
        // userInfoStr is JSON text, and orgUserRef inside it is itself a JSON string, so it is
        // parsed a second time.
        JSONObject info = new JSONObject(user.getUserInfoStr());
        assertEquals(user.getToken(), info.getString("token"));
        assertEquals("公司业务部", new JSONObject(info.getString("orgUserRef")).getString("org_name"));
        // Exactly one AppUser row, with status type 1, after a single login.
        assertEquals(1, AppUser.count(AppUser.class));
        assertEquals(1, AppUser.first(AppUser.class).getStatusType());
        // The alias is read from the jpush_interface preferences with mode 0 (MODE_PRIVATE) and
        // defaults to null, so an unset alias fails the check.
        assertEquals("npp" + "u1001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("jpush_interface", 0).getString("alias", null));
    }

    @Test
    public void failuresToastAndStayOnLogin() throws Exception {
        LoginActivity login = openLogin();
        // These two numbers draw the server's two different error replies, each checked by its own
        // toast text.
        login(login, "13800000009", "secret");
        awaitToast("用户名或密码错误");
        login(login, "13800000002", "secret");
        awaitToast("登录失败,用户不存在！");
        // Binding port 0 takes a free port and closing it frees it again, so a login sent there
        // fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String baseUrl = Api.baseUrl;
        Api.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/portal";
        login(login, PHONE, "secret");
        awaitToast("网络不给力");
        Api.baseUrl = baseUrl;

        // an empty field sends nothing
        ShadowToast.reset();
        login(login, PHONE, "");
        login(login, "", "secret");
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
        // No Intent was started, no login is cached and no AppUser row was written, so neither
        // empty-field login reached the server.
        assertNull(nextStarted());
        assertFalse(UserCache.isUserLoggedIn(login));
        assertEquals(0, AppUser.count(AppUser.class));

        // the clear icons empty their fields
        View close1 = login.findViewById(R.id.close1ImageView);
        // The clear icon follows the field's text: hidden when empty, shown when setText adds a
        // phone number, hidden again after the tap clears it.
        assertEquals(View.GONE, close1.getVisibility());
        ((EditText) login.findViewById(R.id.userEditText)).setText(PHONE);
        assertEquals(View.VISIBLE, close1.getVisibility());
        click(close1);
        assertEquals("", ((EditText) login.findViewById(R.id.userEditText)).getText().toString());
        assertEquals(View.GONE, close1.getVisibility());
        click(login.findViewById(R.id.close2ImageView));
        assertEquals("", ((EditText) login.findViewById(R.id.pwdEditText)).getText().toString());

        // opening login with a stored session ends it locally
        storeSession(PHONE, 1);
        // Built with no Intent, as the system would open it.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The logged-in flag is cleared but the cached phone is kept, and the AppUser table is
        // empty.
        assertFalse(UserCache.isUserLoggedIn(login));
        assertEquals(PHONE, UserCache.loadUser(login).getPhone());
        assertEquals(0, AppUser.count(AppUser.class));
    }

    @Test
    public void addressSwitchSendsTheNextLoginToTheNewAddress() throws Exception {
        LoginActivity login = openLogin();
        View panel = login.findViewById(R.id.ipSettingLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // performLongClick returns true only when a listener takes the press; each press flips the
        // panel.
        assertTrue(login.findViewById(R.id.button).performLongClick());
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(login.findViewById(R.id.button).performLongClick());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel shows the address currently in use.
        assertTrue(((TextView) login.findViewById(R.id.ipAddressTextView)).getText().toString().contains(Api.baseUrl));

        click(login.findViewById(R.id.buttonZi44));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ipEditTextLinearLayout).getVisibility());
        String first = Api.baseUrl;
        // Confirming the unchanged text leaves Api.baseUrl as it was.
        click(login.findViewById(R.id.ipEditTextButton));
        assertEquals(first, Api.baseUrl);

        StandInServer other = StandInServer.start(0);
        try {
            ((EditText) login.findViewById(R.id.ipEditText)).setText(other.baseUrl());
            // Confirming the second server's address must switch Api.baseUrl before the next login
            // is sent.
            click(login.findViewById(R.id.ipEditTextButton));
            assertEquals(other.baseUrl(), Api.baseUrl);
            login(login, PHONE, "secret");
            awaitHome();
            String token = UserCache.loadUser(login).getToken();
            // The token is live on the second server and unknown to the first, so the login went
            // only to the new address.
            assertTrue(other.isTokenLive(token));
            assertFalse(server.isTokenLive(token));
        } finally {
            // The second server is stopped even when an assertion fails, so it doesn't outlive the
            // test.
            other.stop();
        }
    }
}
