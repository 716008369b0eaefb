/*
 * Draws five stars in equal-width cells and lets a tap or drag choose how many are filled. Touch
 * events turn the finger's x position into a count and pass it to setStarCount, which clamps it
 * and asks for a redraw. onDraw then rebuilds one shared Path per star through buildStar and fills
 * it with the filled or empty paint. onMeasure asks for five 32dp-square cells unless the parent
 * says otherwise.
 */
package com.calvera.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 评分星星(5颗)：点击或滑动选择星数
 */
public class RatingBarView extends View {

    private static final int MAX_STARS = 5;

    /**
     * Paint for the first starCount stars; offPaint below paints the rest.
     */
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path reused for every star on every frame, so buildStar resets it before tracing each
     * star.
     */
    private final Path starPath = new Path();
    private int starCount;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xFFFFB300);
        offPaint.setColor(0xFFE0E0E0);
        setClickable(true);
    }

    /**
     * 已选星数(0~5)
     */
    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int count) {
        // Keeps the count within 0..MAX_STARS: 7 becomes 5 and -2 becomes 0. invalidate then
        // redraws the fill.
        starCount = Math.max(0, Math.min(MAX_STARS, count));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // With density 2 the wanted size is 5 * 32 * 2 = 320 by 64 px; resolveSize still lets an
        // exact or at-most parent spec override it.
        int defaultWidth = (int) (MAX_STARS * 32 * density);
        int defaultHeight = (int) (32 * density);
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar neither consumes the touch nor changes the count.
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        // Down, move and up all update the count, so a drag follows the finger; other actions such
        // as cancel leave it alone.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Each star owns one fifth of the width: with width 500 the cell is 100, and x = 250
            // gives (int) 2.5 + 1 = 3 stars. A touch inside the first cell always gives at least
            // 1. The cell > 0 check skips touches that arrive before layout.
            float cell = getWidth() / (float) MAX_STARS;
            if (cell > 0) {
                setStarCount((int) (event.getX() / cell) + 1);
            }
        }
        // Passing the event to View keeps the pressed state and click handling of a clickable
        // view. Returning true keeps the move and up events coming.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) MAX_STARS;
        // Each star fits in 80% of the smaller of cell width and view height. For 320x64, cell is
        // 64 and size 51.2, so the outer radius is 25.6.
        float size = Math.min(cell, getHeight()) * 0.8f;
        for (int i = 0; i < MAX_STARS; i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            buildStar(cx, cy, size / 2f);
            canvas.drawPath(starPath, i < starCount ? onPaint : offPaint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting at -90 degrees so the first vertex is the
            // top point. Even indices sit on the outer radius and odd ones on the inner radius,
            // which is 0.4 of the outer.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
