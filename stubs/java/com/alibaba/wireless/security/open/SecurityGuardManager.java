// Stand-in for Alibaba SecurityGuard's SecurityGuardManager (SecurityGuard SDK, not served): its static data
// store answers getExtraData from the app's own manifest meta-data (the meta-data named by the key).
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {
    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("context is null", 101);
        }
        return new SecurityGuardManager(context);
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getExtraData(String key, String authCode) throws SecException {
                try {
                    Bundle metaData = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    Object value = metaData == null ? null : metaData.get(key);
                    if (value == null) {
                        throw new SecException("no data for key " + key, 1203);
                    }
                    return String.valueOf(value);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new SecException(e.toString(), 1203);
                }
            }
        };
    }
}
