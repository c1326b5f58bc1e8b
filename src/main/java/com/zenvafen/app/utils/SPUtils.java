/*
 * Static helpers that read and write single values in one SharedPreferences file named after the
 * app's package, opened in private mode. Every write goes through apply(), which updates the
 * in-memory values at once and saves to disk in the background. Getters take an optional trailing
 * default: only the first extra argument counts, and without one the fallback is 0, null or false.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SPUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private SPUtils() {
    }

    /**
     * Each helper calls this again; the file name is the package name, so every helper and every
     * caller of this method share one store.
     */
    public static SharedPreferences initSharedPreference(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    //清除全部
    public static void clear(Context context) {
        // Removes every key in that shared file, not only those written through this class.
        initSharedPreference(context).edit().clear().apply();
    }


    public static boolean contains(Context context, String key) {
        return initSharedPreference(context).contains(key);
    }

    public static void remove(Context context, String key) {
        initSharedPreference(context).edit().remove(key).apply();
    }

    public static void putInt(Context context, String key, int value) {
        initSharedPreference(context).edit().putInt(key, value).apply();
    }

    /**
     * getInt(ctx, "k") returns 0 when k is missing; getInt(ctx, "k", 5, 9) returns 5, since later
     * values are ignored.
     */
    public static int getInt(Context context, String key, int... defValue) {
        int def = 0;
        if (defValue.length > 0) {
            def = defValue[0];
        }
        return initSharedPreference(context).getInt(key, def);
    }

    public static void putString(Context context, String key, String value) {
        initSharedPreference(context).edit().putString(key, value).apply();
    }

    /**
     * With no default a missing key yields null, so callers must handle null.
     */
    public static String getString(Context context, String key, String... defValue) {
        String def = null;
        if (defValue.length > 0) {
            def = defValue[0];
        }
        return initSharedPreference(context).getString(key, def);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        initSharedPreference(context).edit().putStringSet(key, value).apply();
    }

    /**
     * Unlike the other getters, the default here is a plain required argument, which may be null.
     */
    public static Set<String> getStringSet(Context context, String key, Set<String> defValue) {
        return initSharedPreference(context).getStringSet(key, defValue);
    }


    public static void putLong(Context context, String key, long value) {
        initSharedPreference(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long... defValue) {
        long def = 0;
        if (defValue.length > 0) {
            def = defValue[0];
        }
        return initSharedPreference(context).getLong(key, def);
    }


    public static void putBoolean(Context context, String key, boolean value) {
        initSharedPreference(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean... defValue) {
        boolean def = false;
        if (defValue.length > 0) {
            def = defValue[0];
        }
        return initSharedPreference(context).getBoolean(key, def);
    }


    public static void putFloat(Context context, String key, float value) {
        initSharedPreference(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key, float... defValue) {
        float def = 0F;
        if (defValue.length > 0) {
            def = defValue[0];
        }
        return initSharedPreference(context).getFloat(key, def);
    }
}
