/*
 * Scrolls the hospital list back to its first row, resets the activity's saved scrollPosition to 0
 * to match, and hides the tapped button.
 */
package com.calvera.user.ui.hospital;

import android.view.View;

/**
 * 医院列表的返回顶部按钮：列表回到第一条
 */
final class ToTopClickListener implements View.OnClickListener {

    private final HospitalListActivity activity;

    ToTopClickListener(HospitalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setSelection(0);
        activity.scrollPosition = 0;
        v.setVisibility(View.GONE);
    }
}
