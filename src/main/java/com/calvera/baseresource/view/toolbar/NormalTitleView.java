/*
 * A frame that creates one TitleBar to fill itself and exposes it under two getter names.
 * getRightMenu returns a small wrapper over that bar's right area. The wrapper keeps no state of
 * its own, so a new instance per call behaves the same as a reused one.
 */
package com.calvera.baseresource.view.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 页面顶部的标题区域，内含一个TitleBar
 */
public class NormalTitleView extends FrameLayout {

    private final TitleBar titleBar;

    public NormalTitleView(Context context) {
        this(context, null);
    }

    public NormalTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleBar = new TitleBar(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * 同getTitleBar
     */
    public TitleBar getHolder() {
        return titleBar;
    }

    /**
     * 标题栏右侧菜单按钮(文字/图标)
     */
    public RightMenu getRightMenu() {
        return new RightMenu();
    }

    public class RightMenu {

        public TextView getTextView() {
            // Shows the right area before returning its text view, so any text the caller sets is
            // visible.
            titleBar.setRightVisible(true);
            return titleBar.getRightTextView();
        }

        public void setIconResource(int resId) {
            // setRightImage also makes the right area visible.
            titleBar.setRightImage(resId);
        }
    }
}
