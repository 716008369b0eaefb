/*
 * Click listener for the crash dialog's button that does nothing itself. The button still closes
 * the dialog, which triggers ExitOnDismissListener.
 */
package com.calvera.baseresource.entry;

import android.content.DialogInterface;

/**
 * 空的点击监听器
 */

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final CrashDialogThread dialogThread;

    EmptyClickListener(CrashDialogThread thread) {
        this.dialogThread = thread;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 空操作
    }
}
