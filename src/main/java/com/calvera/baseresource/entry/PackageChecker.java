/*
 * Compares the running app's package name with com.calvera.yangzhou. The two methods return
 * opposite results for the same context.
 */
package com.calvera.baseresource.entry;

import android.content.Context;
import android.text.TextUtils;

/**
 * 判断当前安装包的包名
 */
public final class PackageChecker {

    /**
     * 当前包名是否不是 com.calvera.yangzhou
     */
    public static boolean isNotYangzhouApp(Context context) {
        String packageName = context.getPackageName();
        return !TextUtils.equals(packageName, "com.calvera.yangzhou");
    }

    /**
     * 是否需要学分卡号：只有 com.calvera.yangzhou 的报名与学分申请要求填写学分卡号
     */
    public static boolean isCreditCardRequired(Context context) {
        // TextUtils.equals gives false for a null package name rather than throwing.
        return TextUtils.equals(context.getPackageName(), "com.calvera.yangzhou");
    }
}
