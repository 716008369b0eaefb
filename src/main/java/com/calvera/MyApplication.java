/*
 * Sets the debug flag and the API base address on the base application, then runs the base
 * startup, so both are assigned before it runs.
 */
package com.calvera;

import android.text.TextUtils;

import com.calvera.baseresource.base.BaseApplicationRes;

public class MyApplication extends BaseApplicationRes {
    @Override
    public void onCreate() {
        if (TextUtils.equals("release", "release")) {
            isDebug = false;
        } else {
            isDebug = true;
        }
        apiBase = "https://www.service.example:8100/mobile-api";
        super.onCreate();
    }
}
