// Stand-in for the Umeng share SDK (com.umeng.socialize): daily-use statistics, counted on the device only.
package com.umeng.socialize.net.analytics;

import android.content.Context;

public class SocialAnalytics {

    public static void dauStats(Context context, boolean newInstall) {
        android.content.SharedPreferences sp = context.getSharedPreferences("umeng_socialize", 0);
        sp.edit().putInt("dau_count", sp.getInt("dau_count", 0) + 1).apply();
    }
}
