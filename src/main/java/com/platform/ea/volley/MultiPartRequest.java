/*
 * An abstract Volley request that collects upload parts and headers for a subclass, which supplies
 * parsing and delivery and reads the parts through the getters. File parts and string parts share
 * one map, stream parts sit in another, and each map is keyed by part name.
 */
package com.platform.ea.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传的Request
 */
public abstract class MultiPartRequest<T> extends Request<T> {

    private final Map<String, MultiPartParam> fileParams = new HashMap<>();
    private final Map<String, MultiPartParam> streamParams = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    final static private String PROTOCOL_CHARSET = "utf-8";

    private final static int TIMEOUT_MS = 30 * 1000;

    public MultiPartRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        // An 8000 ms timeout, no retries and a backoff multiplier of 1 mean a failed upload is
        // reported once instead of being sent again.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(8000, 0, 1);
        setRetryPolicy(retryPolicy);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    public MultiPartRequest<T> addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public MultiPartRequest<T> addStringPart(String key, String value) {
        // The part is stored in fileParams with a null fileName and the text as its value.
        return addFilePart(key, null, value);
    }

    public MultiPartRequest<T> addFilePart(String key, String fileName, String filePath) {
        MultiPartParam mpp = new MultiPartParam(fileName, filePath);
        // A later part with the same key replaces the earlier one, in both part maps.
        fileParams.put(key, mpp);
        return this;
    }

    public MultiPartRequest<T> addStreamPart(String key, String fileName, String fileContent) {
        // The content string itself is kept as the value, not a path.
        MultiPartParam mpp = new MultiPartParam(fileName, fileContent);
        streamParams.put(key, mpp);
        return this;
    }

    public Map<String, MultiPartParam> getFileParams() {
        return fileParams;
    }

    public Map<String, MultiPartParam> getStreamParams() {
        return streamParams;
    }

    public String getCharset() {
        return PROTOCOL_CHARSET;
    }

    public static final class MultiPartParam {
        public String fileName;
        public String value;

        /**
         * The constructor takes (fileName, value) in that order. Callers pass their own two
         * arguments straight through.
         */
        public MultiPartParam(String fileName, String value) {
            this.fileName = fileName;
            this.value = value;
        }
    }

}
