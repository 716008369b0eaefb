/*
 * Pops up a small window that shows a point award and a confirm button that closes it. The
 * constructor inflates the layout, wires the button and sets size, animation, background and touch
 * behaviour. Callers fill awardText and show the window. Whenever the window closes, the host
 * window's background alpha is set back to 1.0.
 */
package com.calvera.user.ui.pay.point.award;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.user.R;

/**
 * 积分奖励弹出框
 */

public final class PointAwardDialog extends PopupWindow implements View.OnClickListener {
    /**
     * 宿主Activity
     */
    public Activity activity;
    /**
     * 弹窗内容视图
     */
    private View dialogView;
    /**
     * 父窗口内容视图
     */
    public View contentView;
    /**
     * 奖励积分文本
     */
    public TextView awardText;

    /**
     * 确定按钮
     */
    private TextView confirmButton;

    public PointAwardDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // 加载内容区域布局
        dialogView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_dialog_point_award, null);
        // 初始化视图
        awardText = dialogView.findViewById(R.id.user_tv_point_award);
        // 初始化确定按钮
        confirmButton = dialogView.findViewById(R.id.user_btn_point_confirm);
        confirmButton.setOnClickListener(this);

        setContentView(dialogView);

        //设置弹窗的宽和高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); // WRAP_CONTENT
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable, so the popup receives key events and the back key closes it.
        this.setFocusable(true);

        // 动画效果 style是由XML代码编写的动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // Transparent background; setAlpha(204) is about 80% of 255, applied to an already
        // transparent color.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        dw.setAlpha(204);
        this.setBackgroundDrawable(dw);

        this.setOutsideTouchable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes, whether by the button, an outside touch or back,
                // so the host window always returns to full opacity.
                WindowAlphaUtil.setBackgroundAlpha(1.0f, PointAwardDialog.this.activity);
            }
        });

        // Root content view of the host activity, kept in a public field for callers.
        contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_btn_point_confirm) {
            // 点击[确定]按钮，退出弹窗
            dismiss();
        }
    }
}
