/*
 * Shared SDK constants: identity values, the HMAC algorithm name, separator strings, the custom
 * header prefix, and the keys under which the app key and secret are looked up.
 */
package com.alibaba.apigateway.constant;

public class Constants {
    public static final String platform="Android";
    public static final String sdkVersion="0.1.0";
    public static final String signAlgorithm="HmacSHA256";

    public static final String charsetName="UTF-8";

    public static final String userAgent="ApiGateway/Android";

    public static final String colon=":";
    public static final String comma=",";
    public static final String ampersand="&";
    public static final String equalsSign="=";
    public static final String questionMark="?";
    public static final String newline="\n";

    public static final int defaultTimeout=1000;


    public static final String headerPrefix="X-Ca-";

    public static final String appKeyProperty="com.alibaba.apigateway.appKey";
    public static final String appSecretProperty="com.alibaba.apigateway.appSecret";

    public static final String appKeyEnvName="API_GATEWAY_APP_KEY";
    public static final String appSecretEnvName="API_GATEWAY_APP_SECRET";

    //安全节点
    public static final String secureStoreCode="0335";
}
