/*
 * Wraps ViewFlipper's detach handling so that an IllegalArgumentException thrown there is
 * swallowed and flipping is stopped, instead of the exception propagating.
 */
package com.calvera.baseresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper：分离窗口时部分系统版本会因接收器已注销而抛出IllegalArgumentException，此处忽略该异常并停止翻页
 */
public class SafeViewFlipper extends ViewFlipper {

    public SafeViewFlipper(Context context) {
        super(context);
    }

    public SafeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // Stops automatic flipping, since the normal detach path did not finish.
            stopFlipping();
        }
    }
}
