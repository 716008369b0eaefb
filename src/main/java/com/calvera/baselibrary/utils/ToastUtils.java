/*
 * Shows short or long toasts from text or from a string resource; showToast forwards to the
 * CharSequence overload.
 */
package com.calvera.baselibrary.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtils {

    public static void show(Context context, CharSequence message) {
        // A null message shows an empty toast, as Android's TextView does with null text.
        Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, @StringRes int messageId) {
        // Toast resolves the resource id through the given Context.
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        // A String binds to the CharSequence overload, so the null guard there applies here too.
        show(context, message);
    }

    /**
     * 需要用户留意的提示，显示时间较长
     */
    public static void showNotice(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
