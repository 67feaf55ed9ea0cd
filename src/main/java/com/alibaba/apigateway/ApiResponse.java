/*
 * Holds the outcome of one call as HttpRpcService fills it: status code, success flag, the gateway
 * request-id and error-message header values, a flattened header map and the raw body. It also
 * keeps a reference to the request that produced it.
 */
package com.alibaba.apigateway;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * API Response
 */
public class ApiResponse {
    private String requestId;
    private boolean success;
    private int statusCode;
    private String errorMessage;
    private Map<String, String> headers;
    private byte[] body;
    private ApiRequest request;

    public ApiResponse() {
        super();
    }

    public ApiResponse(ApiRequest request) {
        this.request = request;
    }

    public ApiRequest getRequest() {
        return request;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success=success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode=statusCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId=requestId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage=errorMessage;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers=headers;
    }

    /**
     * Exact-key HashMap lookup that returns null both when no header map was set and when the name
     * is absent.
     */
    public String getHeader(String name) {
        if (headers!=null)
            return headers.get(name);
        return null;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body=body;
    }

    public String getBodyString() {
        return getBodyString(StandardCharsets.UTF_8);
    }

    /**
     * Decodes the body with the given charset; a null or zero-length body gives null rather than
     * an empty string.
     */
    public String getBodyString(Charset charset) {
        if (body!=null && body.length>0)
            return new String(getBody(), charset);
        return null;
    }

}
