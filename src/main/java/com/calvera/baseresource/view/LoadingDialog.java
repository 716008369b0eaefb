/*
 * Shows a progress spinner with a message, and can end by briefly showing a success or failure
 * message before closing. Every delayed close goes through one Runnable on a main-looper Handler.
 * show removes any pending close and restores the spinner and the layout's original message before
 * the dialog reappears.
 */
package com.calvera.baseresource.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvera.baseresource.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    /**
     * 成功/失败提示显示的时长
     */
    private static final long RESULT_DISPLAY_MILLIS = 800;

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final CharSequence initialMessage;
    /**
     * Bound to the main looper, so the delayed close runs on the UI thread whichever thread
     * created the dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public LoadingDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.base_dialog_loading);
        progressBar = findViewById(R.id.base_dialog_loading_progress);
        messageView = findViewById(R.id.base_dialog_loading_text);
        // Captured once from the layout so that later show calls can undo the text change made by
        // dismissWithMessage.
        initialMessage = messageView.getText();
    }

    @Override
    public void show() {
        // Without this, a close scheduled by an earlier dismissWithSuccess could hide the dialog
        // soon after it is shown again.
        handler.removeCallbacks(closeRunnable);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setText(initialMessage);
        super.show();
    }

    /**
     * 关闭(未显示时忽略)
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 显示"成功"片刻后关闭
     */
    public void dismissWithSuccess() {
        dismissWithMessage(getContext().getString(R.string.base_loading_success));
    }

    /**
     * 显示"失败"片刻后关闭
     */
    public void dismissWithFailure() {
        dismissWithMessage(getContext().getString(R.string.base_loading_failure));
    }

    private void dismissWithMessage(String message) {
        // When the dialog is not showing, nothing changes and no close is scheduled.
        if (!isShowing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        messageView.setText(message);
        // Only the latest timer survives. Calling success and then failure closes the dialog 800
        // ms after the failure call.
        handler.removeCallbacks(closeRunnable);
        handler.postDelayed(closeRunnable, RESULT_DISPLAY_MILLIS);
    }
}
