/*
 * Builds a message dialog with cancel and confirm buttons and wires both through the private
 * setActions. The three static show overloads adapt different listener types and close the dialog
 * before calling back. showDialog leaves closing on confirm to its listener. The title row stays
 * hidden until setTitleText receives non-empty text, and setMessage and setTitleText return the
 * dialog so calls can be chained.
 */
package com.calvera.baseresource.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.baseresource.R;

/**
 * 确认对话框：提示内容 + 取消/确定
 */
public class ConfirmDialog extends Dialog {

    /**
     * 确定/取消回调
     */
    public interface Callback {
        void confirm();

        void cancel();
    }

    /**
     * 只关心确定，确定后由回调决定是否关闭对话框
     */
    public interface OnDialogConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }

    /**
     * 只关心确定按钮的点击
     */
    public interface OnDialogOptionsListener {
        void onPositiveClick(View v);
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;

    public ConfirmDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.base_dialog_confirm);
        titleView = findViewById(R.id.base_dialog_title);
        messageView = findViewById(R.id.base_dialog_message);
        cancelView = findViewById(R.id.base_dialog_cancel);
        confirmView = findViewById(R.id.base_dialog_confirm);
        // Hidden by default, so a dialog built with only a message shows no empty title row.
        titleView.setVisibility(View.GONE);
    }

    public ConfirmDialog setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides the row again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * @param onCancel  点击取消(对话框已关闭)，可为null
     * @param onConfirm 点击确定，dismissOnConfirm为true时先关闭对话框
     */
    private ConfirmDialog setActions(final Runnable onCancel, final View.OnClickListener onConfirm,
                                     final boolean dismissOnConfirm) {
        // Cancel always closes the dialog first, then runs onCancel if one was given.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When dismissOnConfirm is false the dialog stays open, and onConfirm decides
                // whether to close it.
                if (dismissOnConfirm) {
                    dismiss();
                }
                if (onConfirm != null) {
                    onConfirm.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * Confirm calls listener.onConfirm and cancel calls listener.onCancel, each after the dialog
     * closes. A null listener makes both buttons just close it.
     */
    public static ConfirmDialog show(Context context, String message, final SimpleDialogFragment.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context).setMessage(message);
        dialog.setActions(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }, true);
        dialog.show();
        return dialog;
    }

    /**
     * Wired the same way as the ConfirmListener overload, but mapped to Callback.confirm and
     * Callback.cancel.
     */
    public static ConfirmDialog show(Context context, String message, final Callback callback) {
        ConfirmDialog dialog = new ConfirmDialog(context).setMessage(message);
        dialog.setActions(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.cancel();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.confirm();
                }
            }
        }, true);
        dialog.show();
        return dialog;
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and passes the clicked view to
     * onPositiveClick.
     */
    public static ConfirmDialog show(Context context, String message, final OnDialogOptionsListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context).setMessage(message);
        dialog.setActions(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(v);
                }
            }
        }, true);
        dialog.show();
        return dialog;
    }

    /**
     * 确定后不自动关闭，由监听器调用dismiss
     */
    public static ConfirmDialog showDialog(Context context, String message, final OnDialogConfirmListener listener) {
        final ConfirmDialog dialog = new ConfirmDialog(context).setMessage(message);
        // The final dialog is captured so the listener receives it and can dismiss it when it
        // chooses. With no listener, confirm falls back to closing the dialog.
        dialog.setActions(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        }, false);
        dialog.show();
        return dialog;
    }
}
