/*
 * Builds in code a dialog whose content is a vertical, centred layout with an indeterminate
 * spinner above one line of text.
 */
package com.calvera.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载等待框：转圈进度条加提示文字，点击外部不关闭
 */
public class ProgressDialog2 extends Dialog {

    private final TextView messageText;

    public ProgressDialog2(Context context, String message) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 16 dp is converted to pixels and truncated: density 1.5 gives 24 px, and 2.625 gives 42.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageText = new TextView(context);
        messageText.setText(message);
        content.addView(messageText);
        setContentView(content);
        // Only outside touches are blocked; the Dialog stays cancelable, so the back key still
        // dismisses it.
        setCanceledOnTouchOutside(false);
    }

    public ProgressDialog2(Context context, @StringRes int messageId) {
        this(context, context.getString(messageId));
    }
}
