package com.alibaba.apigateway.enums;

/**
 * name() is the verb that goes into the signature.
 */
public enum HttpMethod {
    /**
     * name() is signed as is; renaming a constant changes the signed verb.
     */
    GET, POST, PUT, DELETE, HEAD
}
