package com.platform.ea.tools;

/**
 * Lenient number parsing for values read from server replies.
 */
public class FilterParamsUtil {

    public static double toDouble(String value, double defaultValue) {
        try {
            // A null value throws here and falls back to the default.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            // Text such as "3.9" is read as a double and cut toward zero to 3.
            return (int) toDouble(value, defaultValue);
        }
    }

    /**
     * A Number as is, otherwise its text parsed; 0 when it is not a number.
     */
    public static double parseNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value == null ? 0 : toDouble(value.toString(), 0);
    }
}
