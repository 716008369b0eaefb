// Stand-in for the Umeng share SDK (com.umeng.socialize): the share ids and the last query time kept in the
// "umeng_socialize" preferences.
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SocializeSpUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("umeng_socialize", 0);
    }

    public static String getUMId(Context context) {
        return sp(context).getString("uid", null);
    }

    public static void putUMId(Context context, String uid) {
        sp(context).edit().putString("uid", uid).apply();
    }

    public static String getUMEk(Context context) {
        return sp(context).getString("entity_key", null);
    }

    public static void putUMEk(Context context, String entityKey) {
        sp(context).edit().putString("entity_key", entityKey).apply();
    }

    /** Epoch millis of the last successful id query, 0 when none. */
    public static long getTime(Context context) {
        return sp(context).getLong("request_time", 0L);
    }

    public static void putTime(Context context) {
        sp(context).edit().putLong("request_time", System.currentTimeMillis()).apply();
    }
}
