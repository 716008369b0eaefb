package com.calvera.baseresource.common.photoview.gestures;

/**
 * 拖动、惯性滑动回调
 */
public interface OnGestureListener {

    /**
     * @param dx 水平位移
     * @param dy 垂直位移
     */
    void onDrag(float dx, float dy);

    /**
     * @param startX    起点x
     * @param startY    起点y
     * @param velocityX 水平速度
     * @param velocityY 垂直速度
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
