/*
 * Wraps NumberInputDialog so callers receive the confirmed, trimmed text through
 * InputCallback.onAmountInput instead of InputConfirmListener.
 */
package com.calvera.baseresource.view;

import android.content.Context;

/**
 * 输入对话框(回调名不同于NumberInputDialog)，类型含义同NumberInputDialog
 */
public class InputDialog extends NumberInputDialog {

    public interface InputCallback {
        void onAmountInput(String text);
    }

    public InputDialog(Context context, int type, String text, String hint, final InputCallback callback) {
        super(context, type, text, hint, new InputConfirmListener() {
            @Override
            public void onConfirm(String value) {
                // With a null callback, confirm only closes the dialog.
                if (callback != null) {
                    callback.onAmountInput(value);
                }
            }
        });
    }
}
