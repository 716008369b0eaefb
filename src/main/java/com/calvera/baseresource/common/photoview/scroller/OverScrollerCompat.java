/*
 * Meets the Scroller2 contract with an OverScroller, so it requires Gingerbread or later.
 * computeScrollOffset may advance the scroller one extra step before the real step, controlled by
 * the pendingReset flag. The other calls pass straight through to the OverScroller.
 */
package com.calvera.baseresource.common.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

/**
 * 继承了兼容抽象类类<br>
 * 实现了抽象基类的方法
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerCompat extends Scroller2 {
    protected final OverScroller scroller;

    public OverScrollerCompat(Context context) {
        super();

        scroller = new OverScroller(context);
    }

    private boolean pendingReset = false;

    @Override
    public boolean computeScrollOffset() {
        if (pendingReset) {
            scroller.computeScrollOffset();
            pendingReset = false;
        }
        return scroller.computeScrollOffset();
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                            int maxY) {
        // The two trailing zeros allow no overscroll distance, so the fling stops at the min/max
        // bounds just like the plain Scroller.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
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
