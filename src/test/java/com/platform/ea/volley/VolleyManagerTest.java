/*
 * Runs a JDK HttpServer on a free loopback port and points the static Api.baseUrl at it for each
 * test, putting the old value back afterwards. The server thread records each request's
 * upper-cased headers, form parameters and raw body in volatile fields. It then answers by token
 * and path. Requests are queued through VolleyManager with listeners that store the error and
 * result they get, while awaitAnswer drives the main looper until one arrives. The tests cover
 * JSON, String, Gson and multipart answers with their common headers and parameters, a failed
 * Result and a 401 each arriving as ClientError, and a listener whose fragment was removed.
 */
package com.platform.ea.volley;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.platform.ea.Api;
import com.platform.ea.model.Result;
import com.platform.ea.model.User;
import com.platform.ea.provider.CardContentProvider;
import com.platform.ea.provider.toolbox.UserCache;
import com.platform.ea.tools.SharePreferenceUtils;
import com.platform.ea.volley.client.ClientError;
import com.platform.ea.volley.client.ClientMultipartRequest;
import com.platform.ea.volley.client.ClientResponseListener;
import com.platform.ea.volley.client.VolleyManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests queued with VolleyManager go through ClientHttpStack to a small local server;
 * the answers (JSON, string, Gson) and the errors reach the listener on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyManagerTest {
    /**
     * Only this exact X-JWT-TOKEN value is accepted; login() stores it, and tests that skip login
     * get 401.
     */
    private static final String TOKEN = "token-volley";
    /**
     * The server matches whole paths; with baseUrl ending in /portal, the upload test's
     * /openapi/afterloan/AppApi/upload arrives as API plus "upload".
     */
    private static final String API = "/portal/openapi/afterloan/AppApi/";

    private Context context;
    private HttpServer server;
    private String savedBaseUrl;
    /** headers and form params of the last request the server got */
    private volatile Map<String, String> lastHeaders;
    /**
     * Volatile because the server thread writes these fields and the test thread reads them.
     */
    private volatile Map<String, String> lastParams;
    private volatile String lastBody;

    /** what the listener got */
    private volatile boolean answered;
    /**
     * Written from the listener when it runs on the main looper, read on the test thread.
     */
    private volatile VolleyError gotError;
    private volatile Object gotResult;

    @Before
    public void setUp() throws IOException {
        // Registers the provider under its authority so code in these tests that queries it finds
        // one.
        Robolectric.setupContentProvider(CardContentProvider.class, CardContentProvider.authority);
        context = RuntimeEnvironment.getApplication();
        SharePreferenceUtils.init(context);
        // The expected "version" form parameter, "1.0", is this stored preference.
        SharePreferenceUtils.putString("version", "1.0");

        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" catches every path; paths with no branch below get 404.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        savedBaseUrl = Api.baseUrl;
        // The URL is built from the port the server actually got.
        Api.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/portal";
    }

    @After
    public void tearDown() {
        Api.baseUrl = savedBaseUrl;
        server.stop(0);
    }

    /**
     * The test server: a missing or unknown token gets 401, otherwise a fixed answer per API name.
     */
    private void answer(HttpExchange exchange) throws IOException {
        // Names are upper-cased so lookups do not depend on the case the client sends; only the
        // first value of each header is kept.
        Map<String, String> headers = new HashMap<>();
        for (String name : exchange.getRequestHeaders().keySet()) {
            headers.put(name.toUpperCase(), exchange.getRequestHeaders().getFirst(name));
        }
        Map<String, String> params = new HashMap<>();
        String requestBody = read(exchange.getRequestBody());
        String contentType = headers.get("CONTENT-TYPE");
        // Only form-encoded bodies become params; a multipart body is kept only in lastBody, which
        // is why the multipart test checks the raw body.
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : requestBody.split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 drops pieces with no '=' or an empty name; "a=1&b" gives {a=1}, and an
                // empty body, split into one empty piece, gives nothing.
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        // Recorded before the response is sent, so these fields hold the request by the time the
        // listener can run.
        lastHeaders = headers;
        lastParams = params;
        lastBody = requestBody;

        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        // The token is checked first, so a request without it gets 401 whatever its path.
        if (!TOKEN.equals(headers.get("X-JWT-TOKEN"))) {
            status = 401;
            body = "{\"status\":401,\"msg\":\"token invalid\"}";
        } else if (path.equals(API + "getShowNumByCurrentUserId")) {
            body = "{\"message_num\":\"3\",\"credit_num\":\"1\",\"loan_num\":\"2\"}";
        } else if (path.equals(API + "checkVersion")) {
            body = "{\"code\":0,\"update_flag\":\"0\"}";
        } else if (path.equals(API + "cornerClickByCurrentUserId")) {
            // menuType "1" gets status 0 and any other value gets -1; the Gson test sends "1" and
            // the failure test sends "9".
            body = "1".equals(params.get("menuType")) ? "{\"status\":0,\"msg\":\"ok\"}"
                    : "{\"status\":-1,\"msg\":\"bad menu\"}";
        } else if (path.equals(API + "upload")) {
            body = "{\"status\":0,\"msg\":\"uploaded\"}";
        } else {
            status = 404;
            body = "{\"msg\":\"no such api\"}";
        }
        // The length sent must be the UTF-8 byte count, not the character count.
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // Headers must be sent before writing the body; closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Stops when read returns -1 at end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * The coordinates stored here are the ones the tests expect back in the CLAT and CLNG headers,
     * as 31.5 and 121.25.
     */
    private void login() {
        User user = new User();
        user.setToken(TOKEN);
        user.setPhone("13800000001");
        user.setLatitude(31.5);
        user.setLongitude(121.25);
        UserCache.saveUser(context, user);
    }

    private <T> ClientResponseListener<T> listener() {
        return new ClientResponseListener<T>(context, false) {
            @Override
            public boolean onResponse(VolleyError error, T result) {
                gotError = error;
                gotResult = result;
                answered = true;
                // answered is written after the other two, so once awaitAnswer sees it as true,
                // gotError and gotResult already hold this delivery.
                return true;
            }
        };
    }

    /**
     * Volley delivers on the main looper: run it until the answer came (at most 10 s).
     */
    private void awaitAnswer() throws InterruptedException {
        // Each round runs the main looper's pending tasks, then sleeps 10 ms to give the network
        // thread time, until an answer comes or 10 s pass.
        long end = System.currentTimeMillis() + 10000;
        while (!answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer reached the listener", answered);
    }

    @Test
    public void jsonAnswerReachesListenerAndRequestCarriesCommonParams() throws Exception {
        login();
        Api.getShowNumByCurrentUserIdRequest request = new Api.getShowNumByCurrentUserIdRequest();
        request.setResponseListener(this.<JSONObject>listener());
        VolleyManager.addRequest(context, request);
        awaitAnswer();

        assertNull(gotError);
        JSONObject json = (JSONObject) gotResult;
        assertEquals("3", json.getString("message_num"));
        assertEquals("1", json.getString("credit_num"));
        assertEquals("2", json.getString("loan_num"));

        // Every request carries the stored token, channel "GW" and the stored user's coordinates
        // as headers.
        assertEquals(TOKEN, lastHeaders.get("X-JWT-TOKEN"));
        assertEquals("GW", lastHeaders.get("CHANNEL"));
        assertEquals("31.5", lastHeaders.get("CLAT"));
        assertEquals("121.25", lastHeaders.get("CLNG"));
        assertEquals("1.0", lastParams.get("version"));
        // Besides version, a non-empty "t" form parameter is added to the request.
        assertFalse(lastParams.get("t").isEmpty());
    }

    @Test
    public void stringAnswerReachesListener() throws Exception {
        login();
        // "7" goes out as the versionCode parameter; the answer arrives as a String and is parsed
        // here.
        Api.checkVersion request = new Api.checkVersion("7");
        request.setResponseListener(this.<String>listener());
        VolleyManager.addRequest(context, request);
        awaitAnswer();

        assertNull(gotError);
        assertEquals(0, new JSONObject((String) gotResult).getInt("code"));
        assertEquals("7", lastParams.get("versionCode"));
        assertEquals("1.0", lastParams.get("version"));
        assertNotNull(lastParams.get("t"));
    }

    @Test
    public void gsonAnswerReachesListener() throws Exception {
        login();
        Api.cornerClickByCurrentUserIdRequest request = new Api.cornerClickByCurrentUserIdRequest("1");
        request.setResponseListener(this.<Result<String>>listener());
        VolleyManager.addRequest(context, request);
        awaitAnswer();

        assertNull(gotError);
        Result<?> result = (Result<?>) gotResult;
        // Status 0 reads back as a true state, and the server's msg is read through getError.
        assertTrue(result.getState());
        assertEquals("ok", result.getError());
        assertEquals("1", lastParams.get("menuType"));
    }

    @Test
    public void multipartRequestSendsItsParts() throws Exception {
        login();
        // The file gets known content so the raw-body check below can find it.
        File file = File.createTempFile("card", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write("jpeg-bytes".getBytes("UTF-8"));
        out.close();
        // Built under baseUrl through Api.buildUrl; the anonymous TypeToken subclass keeps the
        // Result<String> type for parsing.
        ClientMultipartRequest<Result<String>> request = new ClientMultipartRequest<>(Api.buildUrl(
                "/openapi/afterloan/AppApi/upload"), new TypeToken<Result<String>>() {
        });
        request.withStringPart("platform", "1");
        request.withFilePart("mFile", "card.jpg", file.getPath());
        request.setListener(this.<Result<String>>listener());
        VolleyManager.addRequest(context, request);
        awaitAnswer();

        assertNull(gotError);
        assertEquals("uploaded", ((Result<?>) gotResult).getError());
        assertTrue(lastHeaders.get("CONTENT-TYPE").startsWith("multipart/form-data"));
        assertTrue(lastBody.contains("name=\"platform\""));
        // The "t" part is sent even though only "platform" and "mFile" were added here.
        assertTrue(lastBody.contains("name=\"t\""));
        assertTrue(lastBody.contains("name=\"mFile\"; filename=\"card.jpg\""));
        assertTrue(lastBody.contains("jpeg-bytes"));
        assertEquals(TOKEN, lastHeaders.get("X-JWT-TOKEN"));
    }

    @Test
    public void failedGsonResultReachesListenerAsClientError() throws Exception {
        login();
        Api.cornerClickByCurrentUserIdRequest request = new Api.cornerClickByCurrentUserIdRequest("9");
        request.setResponseListener(this.<Result<String>>listener());
        VolleyManager.addRequest(context, request);
        awaitAnswer();

        // Status -1 in the body arrives as a ClientError whose status is -1 and whose message is
        // the body's msg.
        assertTrue(gotError instanceof ClientError);
        assertEquals(-1, ((ClientError) gotError).getStatus());
        assertEquals("bad menu", gotError.getMessage());
    }

    @Test
    public void errorAfterItsFragmentIsRemovedDoesNotReachTheListener() throws Exception {
        // The listener is built while the fragment is attached, and the fragment is removed before
        // the request is queued.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        ClientResponseListener<JSONObject> fragmentListener = new ClientResponseListener<JSONObject>(fragment) {
            @Override
            public boolean onResponse(VolleyError error, JSONObject result) {
                gotError = error;
                return true;
            }
        };
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        // no user stored: the server answers 401
        Api.getShowNumByCurrentUserIdRequest request = new Api.getShowNumByCurrentUserIdRequest() {
            // The listener itself is never expected to run, so answered is set here to let
            // awaitAnswer return; super still does the normal error delivery.
            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                answered = true;
            }
        };
        request.setResponseListener(fragmentListener);
        VolleyManager.addRequest(context, request);
        awaitAnswer();

        // gotError is still null, so the removed fragment's listener never ran.
        assertNull(gotError);
    }

    @Test
    public void unauthorizedAnswerReachesListenerAsClientError() throws Exception {
        // no user stored: no token header, the server answers 401
        Api.getShowNumByCurrentUserIdRequest request = new Api.getShowNumByCurrentUserIdRequest();
        // Without a stored user no token header is sent, so the server answers 401.
        request.setResponseListener(this.<JSONObject>listener());
        VolleyManager.addRequest(context, request);
        awaitAnswer();

        assertNull(gotResult);
        assertTrue(gotError instanceof ClientError);
        assertEquals(401, ((ClientError) gotError).getStatus());
        // The 401 body's status and msg become the ClientError's status and getMsg.
        assertEquals("token invalid", ((ClientError) gotError).getMsg());
        assertNull(lastHeaders.get("X-JWT-TOKEN"));
        // CHANNEL is still sent when there is no user, while X-JWT-TOKEN is left out.
        assertEquals("GW", lastHeaders.get("CHANNEL"));
    }
}
