/*
 * Reports whether a package is installed by asking the PackageManager for its info; the
 * NameNotFoundException thrown for an unknown package is turned into false.
 */
package com.calvera.baseresource.view.map;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用安装检测
 */
final class AppInstallUtils {

    private AppInstallUtils() {
    }

    static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
