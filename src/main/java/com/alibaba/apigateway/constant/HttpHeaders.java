/*
 * Standard header names; Content-MD5 and Content-Type are also used as keys in ApiRequest's
 * query-parameter map.
 */
package com.alibaba.apigateway.constant;

public class HttpHeaders {
    public static final String accept="Accept";
    public static final String contentMd5="Content-MD5";
    public static final String contentType ="Content-Type";
    public static final String userAgent ="User-Agent";
    public static final String date ="Date";
}
