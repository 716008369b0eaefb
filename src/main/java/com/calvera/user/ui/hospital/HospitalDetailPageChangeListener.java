/*
 * Keeps the index of the selected doctor page in the package-visible currentPosition. Scroll and
 * scroll-state events are ignored.
 */
package com.calvera.user.ui.hospital;

import android.support.v4.view.ViewPager;

/**
 * 医院详情在线医生翻页：记录当前页
 */
final class HospitalDetailPageChangeListener implements ViewPager.OnPageChangeListener {

    private final HospitalDetailActivity activity;

    /**
     * 当前显示的医生序号
     */
    int currentPosition;

    HospitalDetailPageChangeListener(HospitalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition stays 0 until a page is selected; only this callback changes it.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
