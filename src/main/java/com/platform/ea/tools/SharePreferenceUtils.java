/*
 * Stores strings in one private preferences file, reached through a static application context.
 */
package com.platform.ea.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences; init(Context) runs in EsunApplication.onCreate before any other call.
 */
public class SharePreferenceUtils {

    private static final String NAME = "ea_prefs";
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static SharedPreferences prefs() {
        // context stays null until init has run, so any read or write before that throws a
        // NullPointerException.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as "", so an empty stored value and an absent one look the same.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getString
        // right after already sees the value.
        prefs().edit().putString(key, value).apply();
    }
}
