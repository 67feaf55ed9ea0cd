/*
 * Credential store backed by the SecurityGuard static data store. init obtains the store component
 * once, and getAppKey and getAppSecret read their values by key on each call. Failures are logged
 * rather than thrown and come back as null, which HttpRpcService reports as an empty app key or
 * secret.
 */
package com.alibaba.apigateway.security;

import android.content.Context;
import android.util.Log;

import com.alibaba.apigateway.constant.Constants;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

/**
 * 从SecurityGuard静态数据存储中获取AppKey与AppSecret
 */
public class JaqSecureStoreService implements SecureStoreService{
    private static JaqSecureStoreService INSTANCE = new JaqSecureStoreService();
    private IStaticDataStoreComponent dataStoreComponent;

    public static JaqSecureStoreService getInstance(){
        return INSTANCE;
    }

    /**
     * Returns null without a lookup when init failed or never ran, and also when the store raises
     * SecException; the same fixed code constant is passed with every key.
     */
    private String getData(String key){
        if(dataStoreComponent == null) {
            Log.e("API_GATEWAY", "Fail to get data from secure store, key : " + key + ", errorCode : fail to init secure store");
            return null;
        }

        try {
            return dataStoreComponent.getExtraData(key, Constants.secureStoreCode);
        } catch (SecException e) {
            Log.e("API_GATEWAY", "Fail to get data from secure store, key : " + key + ", errorCode : " + e.getErrorCode());
            return null;
        }
    }

    @Override
    public synchronized void init(Context context) {
        Log.i("API_GATEWAY", "Initialize SecureStoreService");
        // On failure dataStoreComponent stays null, and every later read then logs an init failure
        // and returns null.
        try {
            dataStoreComponent =
                    SecurityGuardManager.getInstance(context).getStaticDataStoreComp();
        } catch (SecException e) {
            Log.i("API_GATEWAY", "Fail to init SecureStoreService, errorCode : "+e.getErrorCode());
        }
    }

    @Override
    public String getAppKey() {
        return getData(Constants.appKeyEnvName);
    }

    @Override
    public String getAppSecret() {
        return getData(Constants.appSecretEnvName);
    }
}
