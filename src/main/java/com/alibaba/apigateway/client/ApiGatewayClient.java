/*
 * Static entry point that holds the process-wide RPC service and credential store. init must run
 * before any call, because HttpRpcService reads the credential store from here each time it builds
 * a request.
 */
package com.alibaba.apigateway.client;

import android.content.Context;

import com.alibaba.apigateway.security.SecureStoreService;
import com.alibaba.apigateway.security.SecureStoreServiceFactory;
import com.alibaba.apigateway.service.HttpRpcService;
import com.alibaba.apigateway.service.RpcService;

/**
 * Entry of ApiGateway SDK
 */
public class ApiGatewayClient {
    private static RpcService rpcService;
    private static SecureStoreService secureStoreService;

    /**
     * Get RPC Service
     * @return RPC Service
     */
    public static RpcService getRpcService() {
        return rpcService;
    }

    public static void init(Context context) {
        init(context, false);
    }

    /**
     * Initialize RPC service and secure store service
     * @param context Android Context
     */
    public static void init(Context context, boolean enableJAQProtection) {
        rpcService=HttpRpcService.getInstance();
        rpcService.init(context);

        // The flag is inverted for the factory: false, the one-argument default, selects the
        // metadata-backed store and true selects JaqSecureStoreService.
        secureStoreService=SecureStoreServiceFactory.getSecureStoreService(!enableJAQProtection);
        secureStoreService.init(context);
    }

    public static SecureStoreService getSecureStoreService(){
        return secureStoreService;
    }
}
