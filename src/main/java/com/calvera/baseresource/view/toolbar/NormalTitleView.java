package com.calvera.baseresource.view.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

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
}
