/*
 * Credential store that reads the app key and secret from the app's metadata through MetaDataUtil
 * during init and returns the cached values afterwards. Both values are static, so the latest init
 * call decides what every caller sees, and both stay null until init runs.
 */
package com.alibaba.apigateway.security;

import android.content.Context;

import com.alibaba.apigateway.constant.Constants;
import com.alibaba.apigateway.util.MetaDataUtil;

public class NoSecureStoreService implements SecureStoreService{
    private static NoSecureStoreService INSTANCE = new NoSecureStoreService();
    private static String appKey;
    private static String appSecret;

    public static NoSecureStoreService getInstance(){
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        appKey=MetaDataUtil.getMetaData(Constants.appKeyProperty, context);
        appSecret=MetaDataUtil.getMetaData(Constants.appSecretProperty, context);
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }
}
