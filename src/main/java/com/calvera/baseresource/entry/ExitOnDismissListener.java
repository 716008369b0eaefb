/*
 * Dismiss listener for the crash dialog. Whenever the dialog closes, by its button or otherwise,
 * it kills this process and exits.
 */
package com.calvera.baseresource.entry;

import android.content.DialogInterface;

/**
 * 退出对话框监听
 */

final class ExitOnDismissListener implements DialogInterface.OnDismissListener {
    final CrashDialogThread dialogThread;

    ExitOnDismissListener(CrashDialogThread thread) {
        this.dialogThread = thread;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // 退出应用
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
