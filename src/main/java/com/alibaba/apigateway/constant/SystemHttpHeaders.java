/*
 * Gateway header names with the X-Ca- prefix. HttpRpcService copies the request-id and
 * error-message headers of each response into ApiResponse, and the other names cover signature,
 * timestamp, nonce, key and SDK values.
 */
package com.alibaba.apigateway.constant;

public class SystemHttpHeaders {
    public static final String signature="X-Ca-Signature";
    public static final String signatureHeaders="X-Ca-Signature-Headers";
    public static final String timestamp="X-Ca-Timestamp";
    public static final String nonce="X-Ca-Nonce";
    public static final String key="X-Ca-Key";
    public static final String errorMessageHeader="X-Ca-Error-Message";
    public static final String requestIdHeader="X-Ca-Request-Id";
    public static final String sdk="X-Ca-SDK";
    public static final String sdkVersion="X-Ca-SDK-Version";
}
