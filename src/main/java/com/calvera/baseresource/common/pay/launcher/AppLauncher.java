/*
 * Opens another installed app by package name. launchApp checks with isAppInstalled, which asks
 * PackageManager for the package info and maps NameNotFoundException to false, then starts the
 * package's launch intent, or shows a toast asking the user to install the app.
 */
package com.calvera.baseresource.common.pay.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calvera.baselibrary.utils.ToastUtils;

/**
 * 用于启动app的工具
 *
 */
public class AppLauncher {
    private static final String TAG = AppLauncher.class.getSimpleName();

    public static void launchApp(Context context, String packageName) {
        if (isAppInstalled(context, packageName)) {
            // Reached only once the package lookup has succeeded.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
        } else {
            ToastUtils.showToast(context, "请先安装app");
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for basic info only; the call matters just for whether it throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
