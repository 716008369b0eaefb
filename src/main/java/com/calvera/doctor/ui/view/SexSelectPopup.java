/*
 * Pops up a full-width sex picker with male, female and cancel choices. Both choice rows share the
 * caller's click listener, which must tell them apart by view and close the popup itself. Cancel,
 * or a tap released above the choice panel, dismisses the popup.
 */
package com.calvera.doctor.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.doctor.R;

/**
 * 修改性别选择Popup
 */
public final class SexSelectPopup extends PopupWindow {

    private View contentView;
    private TextView maleView;
    private TextView femaleView;
    private TextView cancelView;

    public SexSelectPopup(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_account_popwindow_sex, null);
        maleView = contentView.findViewById(R.id.tv_sex_male);
        femaleView = contentView.findViewById(R.id.tv_sex_female);
        cancelView = contentView.findViewById(R.id.tv_sex_cancle);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The popup does not dismiss itself for these two rows. The caller's listener has to do
        // that.
        maleView.setOnClickListener(clickListener);
        femaleView.setOnClickListener(clickListener);

        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // Dark translucent backdrop behind the choices. setAlpha then scales the color's own
        // alpha.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        dw.setAlpha(204);
        setBackgroundDrawable(dw);
        // All touches on the content view are consumed. Only a release above the top of
        // poplayout_sex dismisses. Example: with the panel top at 800, a release at y 300
        // dismisses and one at 900 does not.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.poplayout_sex).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
}
