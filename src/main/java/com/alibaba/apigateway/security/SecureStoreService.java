/*
 * Contract for credential sources: call init with a Context first, then read the app key and
 * secret.
 */
package com.alibaba.apigateway.security;

import android.content.Context;

public interface SecureStoreService {
    /**
     * 初始化安全存储服务
     */
    void init(Context context);

    /**
     * 获取AppKey
     */
    String getAppKey();

    /**
     * 获取AppSecret
     */
    String getAppSecret();
}
