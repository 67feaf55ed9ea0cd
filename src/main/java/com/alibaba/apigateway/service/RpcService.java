package com.alibaba.apigateway.service;

import android.content.Context;

import com.alibaba.apigateway.ApiInvokeException;
import com.alibaba.apigateway.ApiRequest;
import com.alibaba.apigateway.ApiResponse;
import com.alibaba.apigateway.ApiResponseCallback;

/**
 * RPC Service interface, define how to invoke API
 */
public interface RpcService {

    /**
     * Invoke API
     * @param request API Request
     * @return API Response
     * @throws ApiInvokeException Exception thrown when error raised during API invoking
     */
    ApiResponse invoke(ApiRequest request) throws ApiInvokeException;

    /**
     * Init RpcService
     * @param context Android Context
     */
    void init(Context context);

    /**
     * Invoke API asynchronously
     * @param request API Request
     * @param callback After invoking API, call callback with response or exception
     */
    void invokeAsync(ApiRequest request, ApiResponseCallback callback);
}
