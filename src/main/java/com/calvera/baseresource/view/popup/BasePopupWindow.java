/*
 * Base popup shown over an activity's content area. The constructor installs the subclass's
 * content view, makes the popup focusable and dismissable by an outside touch, and restores full
 * window alpha on dismiss. Callers chain setFullWidth, showAt and dimBackground, each returning
 * this.
 */
package com.calvera.baseresource.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvera.baselibrary.utils.WindowAlphaUtil;

/**
 * Title: BasePopupWindow
 *
 */
public abstract class BasePopupWindow extends PopupWindow {
    public Activity activity;
    private View rootView;
    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        // The content view found here is the anchor that showAt passes to showAtLocation.
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // createContentView runs before any subclass field initializer, so an override may rely
        // only on activity, assigned just before, and on subclass fields without initializers.
        setContentView(createContentView());
        setFocusable(true);
        // 背景的透明度
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 80 * 255 / 100 is 204 in integer arithmetic.
        dw.setAlpha(80 * 255 / 100);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(1.0f, BasePopupWindow.this.activity);
            }
        });
    }
    /**
     * 设置PopupWindow宽度铺满屏幕，高度自适应
     */
    public BasePopupWindow setFullWidth() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * 显示PopupWindow时，activity背景窗口变暗
     */
    public BasePopupWindow dimBackground() {
        WindowAlphaUtil.setBackgroundAlpha(0.2f, activity);
        return this;
    }

    /**
     * 在activity内容区按指定位置显示PopupWindow
     */
    public BasePopupWindow showAt(int gravity) {
        showAtLocation(rootView, gravity, 0, 0);
        return this;
    }

    /**
     * 按指定位置显示，同showAt(gravity)
     */
    public BasePopupWindow showAtGravity(int gravity) {
        return showAt(gravity);
    }

    public abstract View createContentView();

}
