package com.platform.ea;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import com.platform.ea.model.AppUser;
import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.server.StandInServer;

import org.json.JSONObject;
import butterknife.internal.DebouncingOnClickListener;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app tests' shared set-up: the stand-in server, waiting on the main looper, a stored session. */
public abstract class AppTestBase {
    public static final String PHONE = "13800000001";
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife ignores clicks until a message it posts has run; a looper reset between tests drops it
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, hence the null target. It is set before every test, not just once.
        enabled.setBoolean(null, true);
        // Api.baseUrl and bcrHost are reassigned before each test, so a test that changes them
        // cannot carry the change into the next one.
        server = StandInServer.start(0);
        Api.baseUrl = server.baseUrl();
        Api.bcrHost = server.bcrHost();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The listener that a pull down or up on this pull-to-refresh layout calls. */
    public static BaseRefreshListener pull(View layout) {
        // This reads the library's private field by name and depends on that name.
        return ReflectionHelpers.getField(layout, "mRefreshListener");
    }

    /** Runs the action with no network, then gives the network back. */
    public static void offline(Context context, Runnable action) {
        ConnectivityManager net = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the action.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        action.run();
        shadowOf(net).setActiveNetworkInfo(online);
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after about 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 100 ms looper time plus 50 ms real sleep come to about 10 s of wall time
        // and 20 s of looper clock.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // The real sleep gives background network threads time to answer. Idling only advances
            // the looper.
            Thread.sleep(50);
        }
        // One last check after the loop, so a timeout fails with a message.
        assertTrue("condition not reached", condition.call());
    }

    /** Lets the looper and the network run for a while, for answers that must not change anything. */
    public static void settle() throws Exception {
        // 20 rounds give about 1 s of real time and 2 s of looper clock.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String startedClass(Intent intent) {
        // A null intent stays null, so callers can poll with it.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The app's manifest meta-data, to be changed by a test. */
    public static Bundle metaData(Application app) {
        android.content.pm.ApplicationInfo info =
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // metaData is null when the manifest declares none. An empty Bundle is put in so tests can
        // add keys.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        return info.metaData;
    }

    /** Logs in on the server and stores the session as the login screen does; returns the token. */
    public String storeSession(String phone, int statusType) throws Exception {
        // Base64 may contain '+', '/' and '=', so the password is URL-encoded for the form body.
        byte[] block = new byte[64];
        JSONObject reply = new JSONObject(post("/openapi/afterloan/AppApi/login",
                "username=" + phone + "&password=" + URLEncoder.encode(Base64.encodeToString(block, Base64.NO_WRAP), "UTF-8")));
        User user = new User();
        user.setToken(reply.getString("token"));
        user.setPhone(phone);
        user.setName(reply.getString("truename"));
        // UserCacheTest shows that saveUser stores the row as LOCAL_TYPE_ME, and friend rows are
        // not returned by loadUser.
        user.setLocalType(User.LOCAL_TYPE_ME);
        user.setUserInfoStr(reply.toString());
        UserCache.saveUser(RuntimeEnvironment.getApplication(), user);
        AppUser appUser = new AppUser();
        appUser.setToken(user.getToken());
        appUser.setPhone(phone);
        appUser.setStatusType(statusType);
        // statusType is kept on AppUser, not on the User row.
        appUser.save();
        return user.getToken();
    }

    /** A plain form POST to the stand-in server, for a test's own set-up. */
    public String post(String path, String form) throws Exception {
        // The URL is built from Api.baseUrl, so it follows whatever base the test has set.
        HttpURLConnection connection = (HttpURLConnection) new URL(Api.baseUrl + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        // The \A delimiter makes next() return the whole stream. An empty body throws
        // NoSuchElementException.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return body;
    }

}
