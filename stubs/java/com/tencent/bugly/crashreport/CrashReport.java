// Stand-in for the Bugly crash-reporting SDK (an outside service): a caught exception is logged, not uploaded.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {

    public static void postCatchedException(Throwable throwable) {
        Log.e("CrashReport", "caught exception", throwable);
    }
}
