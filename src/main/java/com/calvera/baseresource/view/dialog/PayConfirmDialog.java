/*
 * Adapts SimpleDialogFragment.DialogCallback to the ConfirmListener overload of
 * ConfirmDialog.show. Both buttons close the dialog and then forward to onConfirm or onCancel;
 * with a null callback they only close it.
 */
package com.calvera.baseresource.view.dialog;

import android.content.Context;

/**
 * 支付确认对话框(余额、积分支付前确认)
 */
public final class PayConfirmDialog {

    private PayConfirmDialog() {
    }

    public static ConfirmDialog show(Context context, String message, final SimpleDialogFragment.DialogCallback callback) {
        return ConfirmDialog.show(context, message, new SimpleDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
