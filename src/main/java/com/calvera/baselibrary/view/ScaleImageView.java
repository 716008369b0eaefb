/*
 * ImageView whose height follows its width by a fixed width/height ratio. The ratio comes from the
 * constructor or the app's scaleRatio attribute, and a ratio of 0 or less leaves normal ImageView
 * measuring.
 */
package com.calvera.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 按固定宽高比(宽/高)确定高度的图片；比例不大于0时与普通ImageView相同。
 * 布局中可用属性 scaleRatio 指定比例。
 */
public class ScaleImageView extends ImageView {

    /**
     * Width divided by height. It stays 0 unless set, which turns the fixed ratio off.
     */
    private float ratio;

    public ScaleImageView(Context context) {
        super(context);
    }

    /**
     * @param ratio 宽/高
     */
    public ScaleImageView(Context context, float ratio) {
        super(context);
        this.ratio = ratio;
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Looked up by name at runtime. When the app declares no scaleRatio attribute, the id
            // is 0 and the ratio stays 0.
            int id = context.getResources().getIdentifier("scaleRatio", "attr", context.getPackageName());
            if (id != 0) {
                android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
                ratio = a.getFloat(0, 0f);
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width carries no usable size, so the normal ImageView measure runs first
        // and its width is used instead.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = getMeasuredWidth();
        }
        // The height spec is ignored: width 300 with ratio 1.5 always gives height 200.
        int height = (int) (width / ratio);
        setMeasuredDimension(width, height);
    }
}
