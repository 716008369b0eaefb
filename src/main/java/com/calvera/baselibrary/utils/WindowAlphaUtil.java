/*
 * Sets the window's alpha and turns the dim-behind flag on below 1 and off at 1 or above, then
 * writes the attributes back. setAlpha and setWindowAlpha only forward to setBackgroundAlpha.
 */
package com.calvera.baselibrary.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 调整Activity窗口透明度(弹窗显示时使背景变暗)
 */
public final class WindowAlphaUtil {

    private WindowAlphaUtil() {
    }

    /**
     * @param alpha 0~1，1为不透明
     */
    public static void setBackgroundAlpha(float alpha, Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // getAttributes hands back the window's params object, and the change takes effect only
        // once setAttributes is called at the end.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha >= 1f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    public static void setAlpha(float alpha, Activity activity) {
        setBackgroundAlpha(alpha, activity);
    }

    public static void setWindowAlpha(float alpha, Activity activity) {
        setBackgroundAlpha(alpha, activity);
    }
}
