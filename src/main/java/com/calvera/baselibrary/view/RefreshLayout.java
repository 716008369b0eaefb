/*
 * Pull-to-refresh container for pages; it only passes both constructors through to
 * SwipeRefreshLayout and adds no behaviour of its own.
 */
package com.calvera.baselibrary.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 页面的下拉刷新容器
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
