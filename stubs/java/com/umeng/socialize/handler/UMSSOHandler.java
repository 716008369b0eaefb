// Stand-in for the Umeng share SDK (com.umeng.socialize): a platform's share handler; it keeps the context
// and platform settings it is created with. There is no platform app here, so nothing is ever sent.
package com.umeng.socialize.handler;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;

public class UMSSOHandler {

    private Context context;
    private PlatformConfig.Platform config;

    public void onCreate(Context context, PlatformConfig.Platform config) {
        this.context = context;
        this.config = config;
    }
}
