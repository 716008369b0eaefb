// Stand-in for the Umeng share SDK (com.umeng.socialize): the SDK's log, written to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void y(String msg) {
        android.util.Log.i("umengsocial", String.valueOf(msg));
    }
}
