/*
 * Reads one entry from the app's manifest meta-data through PackageManager. A missing bundle, a
 * missing key or a failed package lookup each yield null. String.valueOf turns a numeric entry
 * such as 5 into "5".
 */
package com.alibaba.apigateway.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtil {
    /**
     * The manifest meta-data value as text (numeric values too), or null when absent.
     */
    public static String getMetaData(String name, Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
