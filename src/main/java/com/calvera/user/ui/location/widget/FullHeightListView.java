/*
 * Makes a ListView measure tall enough for all of its rows, so that an enclosing scrolling view,
 * not this list, does the scrolling.
 */
package com.calvera.user.ui.location.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 嵌在列表条目中的列表：按全部条目的高度展开，不自己滚动
 */
public class FullHeightListView extends ListView {

    public FullHeightListView(Context context) {
        super(context);
    }

    public FullHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound lets ListView measure every child. The right shift keeps the
        // value within the bits MeasureSpec uses for size, since its top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
