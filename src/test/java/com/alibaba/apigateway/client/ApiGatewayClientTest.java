/*
 * Tests the API gateway client against a local HttpServer that rebuilds the request signature from
 * what it receives. A correctly signed request gets 200 with "METHOD path payload". Anything else
 * gets 400 with the string the server signed, or the exception text, and an X-Ca-Error-Message
 * header. Each test writes the app key and secret into meta-data and calls ApiGatewayClient.init
 * before getRpcService. One test covers a synchronous GET and an asynchronous POST; the other
 * covers an empty app key.
 */
package com.alibaba.apigateway.client;

import android.app.Application;
import android.util.Base64;

import com.alibaba.apigateway.ApiInvokeException;
import com.alibaba.apigateway.ApiRequest;
import com.alibaba.apigateway.ApiResponse;
import com.alibaba.apigateway.ApiResponseCallback;
import com.alibaba.apigateway.enums.HttpMethod;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.platform.ea.AppTestBase.metaData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiGatewayClientTest {
    /**
     * The server compares X-Ca-Key with this value and signs with SECRET, so both must match what
     * the tests put into meta-data.
     */
    private static final String KEY = "24681357";
    private static final String SECRET = "test-secret";

    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which requests read back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The stand-in gateway: recomputes the signature from what arrived, answers 200 or 400.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Headers headers = exchange.getRequestHeaders();
                byte[] body = readAll(exchange.getRequestBody());
                String error = verify(exchange, headers, body);
                // A GET has no body, so its decoded query becomes the payload; when there is no
                // query at all, String.valueOf gives "null".
                String payload = body.length > 0 ? new String(body, StandardCharsets.UTF_8)
                        : URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
                byte[] answer = (error == null ? exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                        + " " + payload : error).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("X-Ca-Request-Id", "req-1");
                if (error != null) {
                    exchange.getResponseHeaders().add("X-Ca-Error-Message", "Invalid Signature");
                }
                exchange.sendResponseHeaders(error == null ? 200 : 400, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void signedRequestsReachTheGateway() throws Exception {
        // The key is stored as an int meta-data value with the same digits the server expects in
        // X-Ca-Key.
        metaData(app).putInt("com.alibaba.apigateway.appKey", Integer.parseInt(KEY));
        metaData(app).putString("com.alibaba.apigateway.appSecret", SECRET);
        ApiGatewayClient.init(app);

        ApiRequest get = greet();
        get.addHeader("name", "a b"); // in this copy the "headers" map is the URL query
        get.setTimeout(5000);
        ApiResponse response = ApiGatewayClient.getRpcService().invoke(get);
        // The body is passed as the assert message, so a signature failure shows the string the
        // server signed.
        assertEquals(response.getBodyString(), 200, response.getStatusCode());
        assertTrue(response.isSuccess());
        assertEquals("req-1", response.getRequestId());
        // The name "a b" travels encoded in the query; the server decodes it and echoes "GET
        // /greet name=a b".
        assertEquals("GET /greet name=a b", response.getBodyString());

        ApiRequest post = new ApiRequest();
        post.setMethod(HttpMethod.POST);
        // Unlike greet(), this host includes its scheme, so both host forms are tested.
        post.setHost("http://127.0.0.1:" + server.getAddress().getPort());
        post.setPath("/echo");
        post.setBody("hello gateway");
        // Both callbacks count down, so the wait ends either way; after an exception, async stays
        // null and the asserts below fail.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<ApiResponse> async = new AtomicReference<>();
        ApiGatewayClient.getRpcService().invokeAsync(post, new ApiResponseCallback() {
            @Override
            public void onResponse(ApiResponse r) {
                async.set(r);
                done.countDown();
            }

            @Override
            public void onException(ApiInvokeException e) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(async.get().getBodyString(), 200, async.get().getStatusCode());
        assertEquals("POST /echo hello gateway", async.get().getBodyString());
    }

    /**
     * The expected exception covers the whole method, so it may come from init or from invoke.
     */
    @Test(expected = ApiInvokeException.class)
    public void emptyAppKeyFails() throws Exception {
        metaData(app).putString("com.alibaba.apigateway.appKey", "");
        metaData(app).putString("com.alibaba.apigateway.appSecret", SECRET);
        ApiGatewayClient.init(app);

        ApiGatewayClient.getRpcService().invoke(greet());
    }

    /** A GET of /greet on the stand-in gateway, the host given without its scheme. */
    private ApiRequest greet() {
        ApiRequest get = new ApiRequest();
        get.setMethod(HttpMethod.GET);
        get.setHost("127.0.0.1:" + server.getAddress().getPort());
        get.setPath("/greet");
        return get;
    }

    /** Returns null when the request is signed right, else the string the server signed. */
    private static String verify(HttpExchange exchange, Headers headers, byte[] body) throws IOException {
        try {
            // The string to sign is built in this order: the method, then the four standard
            // headers with an empty line for each absent one, then each header named in
            // X-Ca-Signature-Headers as name:value, then the path and the sorted query.
            StringBuilder stringToSign = new StringBuilder(exchange.getRequestMethod()).append('\n');
            for (String name : new String[]{"Accept", "Content-MD5", "Content-Type", "Date"}) {
                stringToSign.append(headers.getFirst(name) == null ? "" : headers.getFirst(name)).append('\n');
            }
            for (String name : headers.getFirst("X-Ca-Signature-Headers").split(",")) {
                stringToSign.append(name).append(':').append(headers.getFirst(name)).append('\n');
            }
            stringToSign.append(exchange.getRequestURI().getPath());
            // TreeMap sorts parameters by name, so a query b=2&a=1 is signed as /greet?a=1&b=2.
            Map<String, String> params = new TreeMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    // The limit of 2 keeps any '=' inside the value; a pair without '=' gets an
                    // empty value.
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            String separator = "?";
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A parameter with an empty value contributes only its name, so it appears as
                // ?flag rather than ?flag=.
                stringToSign.append(separator).append(e.getKey()).append(e.getValue().isEmpty() ? "" : "=" + e.getValue());
                separator = "&";
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // HmacSHA256 over the UTF-8 string with SECRET, Base64-encoded without line breaks,
            // must equal X-Ca-Signature.
            String expected = Base64.encodeToString(mac.doFinal(stringToSign.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            // Content-MD5 is only required for a non-empty body, and it must be the Base64 MD5 of
            // that body.
            boolean md5Ok = body.length == 0 || Base64.encodeToString(
                    MessageDigest.getInstance("MD5").digest(body), Base64.NO_WRAP).equals(headers.getFirst("Content-MD5"));
            // X-Ca-Nonce and X-Ca-Timestamp only need to be present; their values are not checked.
            boolean ok = expected.equals(headers.getFirst("X-Ca-Signature")) && KEY.equals(headers.getFirst("X-Ca-Key"))
                    && headers.getFirst("X-Ca-Nonce") != null && headers.getFirst("X-Ca-Timestamp") != null && md5Ok;
            return ok ? null : stringToSign.toString();
        } catch (Exception e) {
            // Any exception, such as one from a missing X-Ca-Signature-Headers header, becomes the
            // error text of the 400 answer.
            return e.toString();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
