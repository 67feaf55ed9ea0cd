package com.platform.ea.tools;

import java.util.regex.Pattern;

public class STextUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isPhoneNumber(String text) {
        // Surrounding spaces are trimmed; null is never a phone number.
        return text != null && PHONE.matcher(text.trim()).matches();
    }
}
