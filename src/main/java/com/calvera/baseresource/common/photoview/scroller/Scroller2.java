/*
 * Common scrolling contract, so callers can fling and poll the position without knowing which
 * Android scroller backs it. Call computeScrollOffset each frame before reading getCurrX or
 * getCurrY.
 */
package com.calvera.baseresource.common.photoview.scroller;

/**
 * 滚动操作的抽象基类
 */
public abstract class Scroller2 {

    /**
     * 计算新的位置,返回true表示动画尚未结束
     */
    public abstract boolean computeScrollOffset();

    /**
     * Starts a fling from the start point at the given velocity, kept within the min/max range on
     * each axis.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                               int maxY);

    public abstract void abortAnimation();

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
