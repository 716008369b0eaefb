/*
 * ViewGroup that lays visible children in a grid of equal-width cells, left to right and then top
 * to bottom. The column count comes from a columnCount attribute read under the android namespace,
 * and defaults to 3. setChildViews replaces the children and sets the gaps. onMeasure and onLayout
 * walk the children in the same order, skip GONE ones, and make a new row after every columnCount
 * visible children. Each row is as tall as its tallest child.
 */
package com.calvera.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 等宽网格：子视图按列数(默认3，布局中可用属性 columnCount 指定)从左到右、从上到下排列
 */
public class TabGridLayout extends ViewGroup {

    private int columnCount = 3;
    private int horizontalSpacing;
    private int verticalSpacing;

    public TabGridLayout(Context context) {
        super(context);
    }

    public TabGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Values of 0 or less, including an absent attribute, keep the default of 3, so the
            // divisions by columnCount never divide by zero.
            int value = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "columnCount", 0);
            if (value > 0) {
                columnCount = value;
            }
        }
    }

    /**
     * 以给定视图替换全部子视图
     *
     * @param views             子视图
     * @param horizontalSpacing 列间距(px)
     * @param verticalSpacing   行间距(px)
     */
    public void setChildViews(List<View> views, int horizontalSpacing, int verticalSpacing) {
        // The gaps are stored before the children change. removeAllViews and addView request a new
        // layout, so the new gaps take effect then.
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        removeAllViews();
        if (views != null) {
            for (View view : views) {
                addView(view);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // The gaps between columns are taken out first. Width 330 with no padding, gap 15 and 3
        // columns gives (330 - 30) / 3 = 100. A negative result becomes 0.
        int cellWidth = Math.max(0, (contentWidth - horizontalSpacing * (columnCount - 1)) / columnCount);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int visibleIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The width is fixed to the cell while the height is unbounded, so each child picks
            // its own height.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // The last column of a row closes that row: its height plus the row gap is added, and
            // the next row starts from 0.
            if (visibleIndex % columnCount == columnCount - 1) {
                height += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            visibleIndex++;
        }
        // A part-filled last row adds its height. If the last row is full, the trailing row gap
        // added by the loop is taken off again. Five children 40 px tall in 3 columns give 40 +
        // gap + 40 plus padding.
        if (visibleIndex % columnCount != 0) {
            height += rowHeight;
        } else if (visibleIndex > 0) {
            height -= verticalSpacing;
        }
        // The width spec's size is used whatever its mode. Only the height is fitted to the
        // parent's spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int visibleIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Children are placed at their measured size from the top of the row. Shorter children
            // in a row are not stretched to the row height.
            child.layout(x, y, x + w, y + h);
            rowHeight = Math.max(rowHeight, h);
            if (visibleIndex % columnCount == columnCount - 1) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            } else {
                // x moves by the child's measured width, which onMeasure set to the cell width,
                // plus the column gap.
                x += w + horizontalSpacing;
            }
            visibleIndex++;
        }
    }
}
