package com.alibaba.apigateway;

/**
 * API Response Callback, which will be called when response received or exception thrown when invoking
 */
public interface ApiResponseCallback {

    /**
     * Received API Response
     * @param response API Response
     */
    void onResponse(ApiResponse response);

    /**
     * Exception thrown when invoking API
     * @param exception Exception
     */
    void onException(ApiInvokeException exception);
}
