/*
 * Turns single-pointer touch events into drag and fling callbacks on an OnGestureListener.
 * ACTION_DOWN starts a VelocityTracker and records the start point. ACTION_MOVE reports drags only
 * after the finger has moved at least the touch slop. ACTION_UP works out the speed and reports a
 * fling if it is fast enough. The listener must be set before moves arrive, because drags and
 * flings call it without a null check. getEventX and getEventY are package-private hooks through
 * which subclasses can read coordinates differently.
 */
package com.calvera.baseresource.common.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 默认手势检测器的实现类.
 */
public class DefaultGestureDetector implements GestureDetector {

    /**
     * 移动的临界值
     */
    final float touchSlop;
    /**
     * 手指抬起时能触发滑动的最小速率
     */
    final float minFlingVelocity;
    /**
     * 封装了手势事件的接口
     */
    protected OnGestureListener listener;

    /**
     * 速度追踪器
     */
    private VelocityTracker velocityTracker;
    /**
     * Becomes true once movement passes the slop, and is reset on each ACTION_DOWN.
     */
    private boolean dragging;
    /**
     * Last reported point. It only moves while dragging, so before the drag starts, dx and dy
     * measure from the down point. With a slop of 8, moves to x+3 and x+6 stay below it; a move to
     * x+9 starts the drag and reports onDrag(9, 0).
     */
    float lastX;
    float lastY;

    /**
     * 手势识别类
     * 自行获取其中的一些配置attributes
     *
     * @param context 上下文
     */
    public DefaultGestureDetector(Context context) {
        // Uses scaled values so both thresholds match the screen density.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean isInProgress() {
        // Always false: this detector keeps no gesture that spans several calls worth reporting.
        return false;
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new tracker for each gesture; it is recycled on UP or CANCEL.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }
                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Only moves after the slop is crossed feed the tracker, so the fling speed
                    // reflects the drag alone.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            // A cancelled gesture drops the tracker and never reports a fling.
            case MotionEvent.ACTION_CANCEL: {
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // Units of 1000 give pixels per second, the same units used for
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // If the velocity is at least minFlingVelocity, call
                        // listener
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are negated. A rightward swipe at 2000 px/s reaches the
                            // listener as -2000.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
        }

        // Always claims the event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
