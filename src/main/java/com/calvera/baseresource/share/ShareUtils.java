/*
 * Registers the app's platform keys with the social SDK and then creates the shared ShareManager,
 * which starts its background setup. shareText sends plain text through the system chooser, aiming
 * it at a messaging app's package when that app is installed.
 */
package com.calvera.baseresource.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baseresource.common.pay.launcher.AppLauncher;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

/**
 * 分享工具
 */
public final class ShareUtils {

    /**
     * Set before platform setup, so it is true even if both registrations throw.
     */
    public static boolean initialized = false;

    /**
     * 初始化分享平台配置
     */
    public static void init(boolean debug, Context context) {
        Config.DEBUG = debug;
        initialized = true;
        // Each platform is registered in its own try block, so a failure reading one set of keys
        // does not block the other or the manager creation.
        try {
            PlatformConfig.setWeixin(AppGlobals.commonConfig.getWxAppID(), AppGlobals.commonConfig.getWxAppSecret());
        } catch (Exception e) {
            // ignored
        }
        try {
            PlatformConfig.setQQZone(AppGlobals.commonConfig.getQqAppID(), AppGlobals.commonConfig.getQqAppKey());
        } catch (Exception e) {
            // ignored
        }
        ShareManager.getInstance(context);
    }

    /**
     * 分享文字
     */
    public static void shareText(Activity activity, String platform, String content, String title) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        textIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        textIntent.putExtra(Intent.EXTRA_TEXT, content);
        textIntent.setType("text/*");
        // Only the exact value "qq" picks the first package; any other value, null included, picks
        // the second one.
        if (TextUtils.equals(platform, "qq")) {
            // When the target app is not installed no package is set, so the chooser lists every
            // app that accepts text.
            if (AppLauncher.isAppInstalled(activity, "com.tencent.mobileqq")) {
                textIntent.setPackage("com.tencent.mobileqq");
            }
        } else {
            if (AppLauncher.isAppInstalled(activity, "com.tencent.mm")) {
                textIntent.setPackage("com.tencent.mm");
            }
        }
        activity.startActivity(Intent.createChooser(textIntent, "来自示例平台app"));
    }
}
