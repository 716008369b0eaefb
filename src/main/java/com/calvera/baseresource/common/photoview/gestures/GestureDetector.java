package com.calvera.baseresource.common.photoview.gestures;

import android.view.MotionEvent;

/**
 * 让手势事件做出更灵活的行为
 */
public interface GestureDetector {

    /**
     * @param ev 传递手势事件
     * @return 是否处理了该事件
     */
    boolean onTouchEvent(MotionEvent ev);

    /**
     * @return 是否正在进行中
     */
    boolean isInProgress();

    /**
     * 设置手势监听
     *
     * @see OnGestureListener
     * @param listener 手势监听
     */
    void setOnGestureListener(OnGestureListener listener);
}
