package com.altador.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores single values, each in the SharedPreferences file named by the first argument under the
 * key named by the second.
 */
public class AppPreference {

    private static SharedPreferences preferences(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is stored, so callers may call equals on the result.
     */
    public static String getStringPref(Context context, String prefName, String key) {
        return preferences(context, prefName).getString(key, "");
    }

    /**
     * Returns "en" when no language is stored.
     */
    public static String getStringLangaugePref(Context context, String prefName, String key) {
        return preferences(context, prefName).getString(key, "en");
    }

    public static void setStringPref(Context context, String prefName, String key, String value) {
        preferences(context, prefName).edit().putString(key, value).apply();
    }

    public static void setSubscriptionPref(Context context, String prefName, String key, boolean value) {
        preferences(context, prefName).edit().putBoolean(key, value).apply();
    }
}
