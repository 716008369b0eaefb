/*
 * Sets the launcher icon badge by broadcasting a badge-count-update intent that names the app's
 * launch activity. BadgeException is thrown when there is no context or no launch activity.
 */
package com.calvera.baselibrary.tools.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public final class BadgeUtils {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * 设置应用图标的角标数，0 清除角标。以启动页为目标发送通用的角标广播。
     */
    public static void setCount(Context context, int count) throws BadgeException {
        if (context == null) {
            throw new BadgeException("context is null");
        }
        // The launch intent's component supplies the package and class names that the broadcast
        // carries.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launchIntent == null ? null : launchIntent.getComponent();
        if (launcher == null) {
            throw new BadgeException("no launcher activity for " + context.getPackageName());
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are clamped to 0, so setCount(ctx, -3) sends 0, which is the same as
        // clearing the badge.
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
