/*
 * An image view whose measured height is its measured width times ratio; for example, a width of
 * 500 px at the default 0.6 gives a height of 300 px.
 */
package com.calvera.school.ui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽高比确定高度的图片控件：高度 = 宽度 × ratio(默认 0.6)
 */
public class RatioImageView extends ImageView {

    private float ratio = 0.6f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 高宽比
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Height depends on ratio, so a new measure pass is needed, not just a redraw.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // With zero width or a non-positive ratio, the height from the normal measure is kept. The
        // cast truncates, so 333 × 0.6 = 199.8 gives 199.
        if (width > 0 && ratio > 0) {
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }
}
