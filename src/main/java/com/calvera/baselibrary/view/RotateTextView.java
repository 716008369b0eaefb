/*
 * TextView that draws its text rotated about the view's centre, such as a corner badge. The angle
 * comes from the app's rotateDegrees attribute when it exists, otherwise 45 degrees.
 */
package com.calvera.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字绕中心旋转绘制的TextView(如角标)，角度默认45度，布局中可用属性 rotateDegrees 指定
 */
public class RotateTextView extends TextView {

    private float degrees = 45f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // The attribute is looked up by name at runtime. The id is 0 when the app declares no
            // rotateDegrees attribute, and the default angle is kept.
            int id = context.getResources().getIdentifier("rotateDegrees", "attr", context.getPackageName());
            if (id != 0) {
                android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
                degrees = a.getFloat(0, degrees);
                a.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // Only the drawing is rotated; measuring and layout still use the unrotated text size.
        // restoreToCount undoes the rotation so it does not carry over to later drawing on the
        // same canvas.
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
