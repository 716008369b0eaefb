/*
 * Slides a view vertically with a 400 ms decelerating animation. slideIn makes the view visible
 * and animates its translation back to zero, while slideOut pushes it down by the screen height
 * minus its top edge so that it ends below the display. Both methods share one interpolator
 * instance and pass the caller's listener to the animator.
 */
package com.calvera.doctor.ui.custom;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;

import com.calvera.baselibrary.store.AppGlobals;

/**
 * 控件滑动动画工具类.
 */
public final class ViewSlideAnimator {

    /**
     * 缓入插值器
     */
    public static final LinearOutSlowInInterpolator slowInInterpolator = new LinearOutSlowInInterpolator();

    /**
     * 滑入动画.
     */
    public static void slideIn(View view, ViewPropertyAnimatorListener listener) {
        // Visibility is set before animating so the slide is seen. The starting offset is whatever
        // translation a previous slideOut left on the view.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view)
                .translationY(0)
                .setDuration(400)
                .setListener(listener)
                .setInterpolator(slowInInterpolator)
                .start();
    }

    /**
     * 滑出动画.
     */
    public static void slideOut(View view, ViewPropertyAnimatorListener listener) {
        // Offset example: heightPixels 1920 and top 1500 give a translation of 420, which puts the
        // view's top edge at the bottom of the screen.
        ViewCompat.animate(view)
                .translationY(view.getResources().getDisplayMetrics().heightPixels - view.getTop())
                .setDuration(400)
                .setInterpolator(slowInInterpolator)
                .setListener(listener)
                .start();
    }
}
