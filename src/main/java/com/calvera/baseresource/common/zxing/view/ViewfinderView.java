/*
 * Draws the scan overlay over the camera preview, using the framing rectangle from CameraManager.
 * Each onDraw shades the area outside the rectangle, draws a 2-pixel border and a red line that
 * steps down 5 pixels per frame, and paints the candidate points collected since the last draw.
 * The decode thread adds points through the synchronized addPossibleResultPoint, and onDraw takes
 * them under the same lock. It then schedules its own redraw of the frame area after 80 ms.
 */
package com.calvera.baseresource.common.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.calvera.baseresource.common.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框：遮住扫描框以外的区域，画出边框、扫描线和解码中发现的定位点。
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 80L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int LASER_COLOR = 0xffcc0000;
    private static final int POINT_COLOR = 0xc0ffff00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Replaced rather than cleared on each draw, so points added during drawing go into the new
     * list.
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private int laserTop;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        // Nothing is drawn until a framing rectangle exists, and no redraw is scheduled on that
        // path.
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(MASK_COLOR);
        // Four rectangles cover the areas above, left of, right of and below the frame. The +1
        // offsets keep the frame's right and bottom edge pixels unshaded.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
        canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

        // 扫描线自上而下移动
        if (laserTop < frame.top || laserTop > frame.bottom - 2) {
            laserTop = frame.top;
        }
        paint.setColor(LASER_COLOR);
        canvas.drawRect(frame.left + 2, laserTop, frame.right - 1, laserTop + 2, paint);
        laserTop += 5;

        List<ResultPoint> points;
        synchronized (this) {
            points = possibleResultPoints;
            possibleResultPoints = new ArrayList<>();
        }
        paint.setColor(POINT_COLOR);
        for (ResultPoint point : points) {
            // Points are offsets inside the frame, so the frame's top-left corner is added to each
            // one.
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
        }

        // Only the frame area is invalidated, because nothing outside it changes between frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }

    public synchronized void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }
}
