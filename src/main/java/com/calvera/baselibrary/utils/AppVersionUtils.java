/*
 * Reads this app's versionCode and versionName from its own PackageInfo, looked up by package name
 * with no flags. A NameNotFoundException yields a null PackageInfo, which the getters turn into 0
 * or null.
 */
package com.calvera.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    /**
     * 版本号(versionCode)；取不到时为 0
     */
    public static int getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本名(versionName)；取不到时为 null
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
