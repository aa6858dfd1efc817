/*
 * Stand-in for the com.tb.mob ad SDK's value helper (an ad service, not rebuilt here): turns JSON
 * and stored values into strings and numbers, with a default for what does not parse.
 */
package com.tb.mob.utils;

public class ValueUtils {

    public static String getString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static int getInt(Object value) {
        return getInt(value, 0);
    }

    public static int getInt(Object value, int def) {
        try {
            return Integer.parseInt(getString(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(Object value) {
        return getLong(value, 0L);
    }

    public static long getLong(Object value, long def) {
        try {
            return Long.parseLong(getString(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
