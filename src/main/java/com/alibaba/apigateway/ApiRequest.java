/*
 * Mutable description of one gateway call: method, host, path, headers, a query-parameter map,
 * form parameters or a raw body, a timeout and a flag that selects the second HTTP client.
 * HttpRpcService reads these values and adds a Content-Type entry to the query-parameter map. It
 * passes the maps to the signing step and sends each query-parameter entry as a request header.
 * The add methods create their collections on first use, so the getters return null until
 * something is added or set. The set methods store the caller's map or list object itself.
 */
package com.alibaba.apigateway;

import com.alibaba.apigateway.constant.HttpHeaders;
import com.alibaba.apigateway.enums.HttpMethod;
import com.alibaba.apigateway.util.MessageDigestUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API Request, including all details of API invoking
 */
public class ApiRequest {
    private HttpMethod method;
    private String path;
    private String host;
    private Map<String, String> headers;
    private Map<String, String> queryParams;
    private List<String> signedHeaderNames;
    private Map<String, String> formParams;
    private byte[] body;
    /**
     * Milliseconds; 0 keeps the shared client's own timeouts, and any other value gives a derived
     * client that uses it for connect, read and write.
     */
    private int timeout;
    private boolean insecure;

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void addHeader(String name, String value) {
        if (headers==null)
            headers=new HashMap<>();

        headers.put(name, value);
    }

    public void addQueryParam(String name, String value) {
        addQueryParam(name, value, false);
    }

    /**
     * With signed true the name is also appended to the signed-name list, which is a List, so
     * adding the same name twice records it twice while the map keeps only the latest value.
     */
    public void addQueryParam(String name, String value, boolean signed) {
        if (queryParams==null)
            queryParams=new HashMap<>();

        queryParams.put(name, value);

        if (signed)
            addSignedHeader(name);
    }

    public void addSignedHeader(String name) {
        if (signedHeaderNames==null)
            signedHeaderNames=new ArrayList<>();
        signedHeaderNames.add(name);
    }

    public void addFormParam(String name, String value) {
        if (formParams==null)
            formParams=new HashMap<>();
        formParams.put(name, value);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers=headers;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams=queryParams;
    }

    public void setSignedHeaderNames(List<String> headerNames) {
        this.signedHeaderNames=headerNames;
    }

    public void setFormParams(Map<String, String> formParams) {
        this.formParams=formParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(String body) {
        setBody(body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A null or empty string returns early, so any earlier body and its Content-MD5 entry stay in
     * place.
     */
    public void setBody(String body, Charset charset) {
        if (body==null || body.isEmpty())
            return;

        setBody(body.getBytes(charset));
    }

    /**
     * Also stores the body's Content-MD5 digest in the query-parameter map, so it is sent as a
     * header and passed to signing; setting another body overwrites that entry.
     */
    public void setBody(byte[] body) {
        this.body=body;

        addQueryParam(HttpHeaders.contentMd5, MessageDigestUtil.computeContentMd5(this.body), false);
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public List<String> getSignedHeaderNames() {
        return signedHeaderNames;
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout=timeout;
    }

    public boolean isInsecure() {
        return insecure;
    }

    public void setInsecure(boolean insecure) {
        this.insecure=insecure;
    }
}
