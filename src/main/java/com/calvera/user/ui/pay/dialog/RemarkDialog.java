/*
 * Shows a remark in a modal dialog titled with the wish label and a single confirm button that
 * closes it. Each call to show builds and opens a new dialog on the stored context.
 */
package com.calvera.user.ui.pay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 心愿、备注内容对话框
 */
public class RemarkDialog {

    private final Context context;

    public RemarkDialog(Context context) {
        this.context = context;
    }

    public void show(String remark) {
        new AlertDialog.Builder(context)
                .setTitle("心愿")
                .setMessage(remark)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button just closes the dialog.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
