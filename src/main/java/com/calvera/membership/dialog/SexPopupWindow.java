/*
 * Full-width popup for picking male or female. Both options call the listener passed in, so the
 * caller decides what a choice does and whether to dismiss. Cancel, or a touch released above the
 * options panel, dismisses the popup.
 */
package com.calvera.membership.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.membership.R;

/**
 * sex popwindow
 */
public final class SexPopupWindow extends PopupWindow {
    private View      contentView;
    private TextView  cancelText;
    private TextView  maleText;
    private TextView  femaleText;

    public SexPopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_account_popwindow_sex, null);
        maleText = contentView.findViewById(R.id.tv_sex_male);
        femaleText = contentView.findViewById(R.id.tv_sex_female);
        cancelText = contentView.findViewById(R.id.tv_sex_cancle);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SexPopupWindow.this.dismiss();
            }
        });
        // Choosing an option does not dismiss the popup by itself.
        maleText.setOnClickListener(listener);
        femaleText.setOnClickListener(listener);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives input while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable background = new ColorDrawable(-1342177280);
        background.setAlpha(204);
        setBackgroundDrawable(background);
        // Every touch on the content view is consumed. On ACTION_UP the touch y is compared with
        // the top of poplayout_sex. Example: with a top of 600, a release at 400 dismisses and a
        // release at 700 does not.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = SexPopupWindow.this.contentView.findViewById(R.id.poplayout_sex).getTop();
                int y = (int) event.getY();
                // 点击弹窗内容区域以上时关闭
                if ((event.getAction() == MotionEvent.ACTION_UP) && (y < top)) {
                    SexPopupWindow.this.dismiss();
                }
                return true;
            }
        });
    }
}
