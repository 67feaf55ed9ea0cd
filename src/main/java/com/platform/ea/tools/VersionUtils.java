/*
 * Both getters read the app's own PackageInfo and fall back to "" or 0 when the lookup throws
 * NameNotFoundException.
 */
package com.platform.ea.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's versionName / versionCode from the PackageManager.
 */
public class VersionUtils {

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 asks for no extra sections, which is enough because only the version fields are
        // read.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            // versionName is null when the manifest sets none, so callers can get null as well as
            // "".
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
