/*
 * Wraps a PopupWindow inflated from the gender layout. Both the male and the female item call the
 * caller's listener, which can tell them apart by view id, while the cancel item dismisses the
 * popup.
 */
package com.calvera.question.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvera.question.R;

/**
 * 性别选择弹窗：男(tv_sex_male)、女(tv_sex_female)交给调用者的点击监听，取消关闭弹窗
 */
public class GenderPopupWindow {

    private final PopupWindow popupWindow;

    public GenderPopupWindow(Activity context, View.OnClickListener itemClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_question_gender, null);
        // The true argument makes the popup focusable, so it takes focus and key input while it is
        // shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.tv_sex_male).setOnClickListener(itemClickListener);
        view.findViewById(R.id.tv_sex_female).setOnClickListener(itemClickListener);
        view.findViewById(R.id.tv_sex_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Outside touches dismiss the popup, and the background is set to a transparent color 0
        // drawable.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 在 parent 所在窗口的指定位置显示
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

}
