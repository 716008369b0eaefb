/*
 * Lets the user pan an image by dragging. ACTION_DOWN records the touch point, each ACTION_MOVE
 * shifts the image matrix by the distance since the last point, and ACTION_UP is reported as a
 * click.
 */
package com.calvera.question.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动查看的图片
 */
public class DragImageView extends ImageView {

    private final Matrix dragMatrix = new Matrix();
    private float lastX;
    private float lastY;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with the image matrix, so the translations
        // below take effect.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true here lets the view receive the following move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Starting from the current matrix keeps the earlier moves. For example, moves of
                // 10 px and then 5 px to the right leave the image 15 px to the right.
                dragMatrix.set(getImageMatrix());
                dragMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(dragMatrix);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
