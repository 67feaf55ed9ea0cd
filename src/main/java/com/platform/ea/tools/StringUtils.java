/*
 * Text helpers for the screen and for URLs: a default for empty text and UTF-8 URL encoding.
 */
package com.platform.ea.tools;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    public static String defaultIfEmpty(String value, String defaultValue) {
        // TextUtils.isEmpty treats null and "" alike, but "  " counts as a value and is returned
        // unchanged.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * "—" stands for a missing value on screen.
     */
    public static String emptyToDash(String value) {
        return defaultIfEmpty(value, "—");
    }

    /**
     * URL-encodes the text as UTF-8; null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder turns spaces into + and escapes reserved characters, so "a b&c" becomes
            // "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            return value;
        }
    }
}
