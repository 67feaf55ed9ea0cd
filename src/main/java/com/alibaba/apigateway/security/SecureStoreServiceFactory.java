/*
 * Picks a credential-store singleton: the metadata-backed one by default or when JAQ storage is
 * disabled, otherwise JaqSecureStoreService.
 */
package com.alibaba.apigateway.security;

public class SecureStoreServiceFactory {
    /**
     * 获取默认的安全存储服务，默认走本地存储
     */
    public static SecureStoreService getDefaultSecureStoreService() {
        return NoSecureStoreService.getInstance();
    }

    public  static SecureStoreService getSecureStoreService(boolean disableJAQSecureStore){
        if (disableJAQSecureStore) {
            return NoSecureStoreService.getInstance();
        } else {
            return JaqSecureStoreService.getInstance();
        }
    }
}
