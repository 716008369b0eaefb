// Stand-in for the Umeng share SDK (com.umeng.socialize): holds the application context for the SDK.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
