/*
 * Bridges Volley to OkHttp. performRequest builds an OkHttp request from a Volley request and runs
 * it synchronously on a client set to that request's timeout. It then converts the OkHttp response
 * into the Apache HttpResponse that Volley's HttpStack contract returns. setMethod maps each
 * Volley method code to an OkHttp method, with createBody choosing between a multipart body and
 * the request's raw bytes. The response body is handed over as an open stream, which Volley reads
 * after this method returns.
 */
package com.platform.ea.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A Volley HttpStack on OkHttp. A MultiPartRequest is sent as multipart/form-data built from its
 * parts; other requests send getBody() with getBodyContentType().
 */
public class OkHttpStack implements HttpStack {
    private static final String TAG = OkHttpStack.class.getSimpleName();
    /**
     * Content type of every file and stream part of a multipart body.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Base client that every call derives its own copy from; in OkHttp such copies share the
     * connection pool and dispatcher.
     */
    private final OkHttpClient client;
    /**
     * When set, the URL is logged before each call, and the status code with the URL after it.
     */
    private boolean debug;

    public OkHttpStack() {
        this.client = new OkHttpClient();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // The one Volley timeout bounds connecting, each read and each write separately. For
        // example, 2500 ms allows 2500 ms per phase, not 2500 ms for the whole call.
        OkHttpClient callClient = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Request headers go first and additionalHeaders after. addHeader appends, so a name
        // present in both maps is sent twice rather than replaced.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        setMethod(builder, request);

        if (debug) {
            Log.d(TAG, "request " + request.getUrl());
        }
        // execute() blocks the calling Volley network thread and throws IOException when the
        // connection fails.
        Response response = callClient.newCall(builder.build()).execute();
        if (debug) {
            Log.d(TAG, "response " + response.code() + " " + request.getUrl());
        }

        BasicHttpResponse httpResponse = new BasicHttpResponse(
                new BasicStatusLine(toProtocolVersion(response.protocol()), response.code(), response.message()));
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = response.body();
        // The stream is left open for whoever reads the entity; contentLength is -1 when OkHttp
        // does not know the length.
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(response.header("Content-Encoding"));
        // Content-Type is only set when the body declares one, because calling toString on a null
        // type would throw.
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        httpResponse.setEntity(entity);
        Headers headers = response.headers();
        // Headers are copied by index, so a repeated name such as Set-Cookie keeps every value.
        for (int i = 0; i < headers.size(); i++) {
            httpResponse.addHeader(headers.name(i), headers.value(i));
        }
        return httpResponse;
    }

    /**
     * A DEPRECATED_GET_OR_POST request without a post body stays at OkHttp's default GET; with a
     * body it becomes a POST of getPostBody. OPTIONS and TRACE go through method() with no body,
     * and an unknown code throws IllegalStateException.
     */
    private static void setMethod(okhttp3.Request.Builder builder, Request<?> request) throws AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * OkHttp needs a non-null body for POST, PUT and PATCH, so a null getBody() becomes an empty
     * array sent with getBodyContentType().
     */
    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        if (request instanceof MultiPartRequest) {
            return createMultipartBody((MultiPartRequest<?>) request);
        }
        byte[] body = request.getBody();
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body != null ? body : new byte[0]);
    }

    /**
     * A MultiPartParam keeps the part's file name in fileName (null for a plain string part) and
     * the file path, string value or stream content in value.
     */
    private static RequestBody createMultipartBody(MultiPartRequest<?> request) {
        // FORM makes the body multipart/form-data, and its boundary goes into the body's own
        // content type, so getBodyContentType() plays no part here. File parameters are added
        // before stream parameters, each in its map's iteration order.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, MultiPartRequest.MultiPartParam> part : request.getFileParams().entrySet()) {
            MultiPartRequest.MultiPartParam param = part.getValue();
            if (param.fileName == null) {
                builder.addFormDataPart(part.getKey(), param.value);
            } else {
                // The file at the path in value is read when OkHttp writes the body, not at this
                // point.
                builder.addFormDataPart(part.getKey(), param.fileName,
                        RequestBody.create(OCTET_STREAM, new File(param.value)));
            }
        }
        for (Map.Entry<String, MultiPartRequest.MultiPartParam> part : request.getStreamParams().entrySet()) {
            MultiPartRequest.MultiPartParam param = part.getValue();
            // A stream part sends value encoded in the request's charset, so "abc" becomes three
            // bytes in UTF-8. It is always sent as a named file part.
            builder.addFormDataPart(part.getKey(), param.fileName,
                    RequestBody.create(OCTET_STREAM, param.value.getBytes(Charset.forName(request.getCharset()))));
        }
        return builder.build();
    }

    /**
     * HTTP/1.0 and HTTP/2 map to their own versions; every other protocol OkHttp reports reaches
     * Volley as HTTP/1.1.
     */
    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        if (protocol == Protocol.HTTP_1_0) {
            return HttpVersion.HTTP_1_0;
        }
        if (protocol == Protocol.HTTP_2) {
            return new ProtocolVersion("HTTP", 2, 0);
        }
        return HttpVersion.HTTP_1_1;
    }
}
