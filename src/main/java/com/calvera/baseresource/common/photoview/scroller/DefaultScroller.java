/*
 * Meets the Scroller2 contract by passing each call to an android.widget.Scroller built from the
 * given context. abortAnimation maps to forceFinished(true), which marks the animation done and
 * leaves the current position where it is.
 */
package com.calvera.baseresource.common.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

/**
 * 继承了兼容抽象类类<br>
 * 实现了抽象基类的方法
 */
public final class DefaultScroller extends Scroller2 {
    private final Scroller scroller;

    public DefaultScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public final boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                            int maxY) {
        // The bounds are passed through unchanged, and Scroller keeps the fling within them.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public final void abortAnimation() {
        scroller.forceFinished(true);
    }

    @Override
    public final boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public final int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public final int getCurrY() {
        return scroller.getCurrY();
    }
}
