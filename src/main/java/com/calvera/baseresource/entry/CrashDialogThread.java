/*
 * Shows the crash dialog on its own Looper thread, or ends the process at once when CrashHandler2
 * was set up without a dialog. The dialog text is the message CrashHandler2 last matched.
 */
package com.calvera.baseresource.entry;

import android.os.Looper;
import android.support.v7.app.AlertDialog;

/**
 * 提示框多线程
 */
final class CrashDialogThread extends Thread {

    final CrashHandler2 handler;

    CrashDialogThread(CrashHandler2 handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
        // A Looper on this thread lets the dialog be built here. loop() then keeps the thread
        // serving the dialog until the process ends.
        Looper.prepare();
        if (handler.showDialog) {
            String msg = CrashHandler2.lastErrorMessage;
            AlertDialog alertDialog = new AlertDialog.Builder(handler.context).setTitle("程序出错!")
                    .setMessage(msg).setPositiveButton("确定", new EmptyClickListener(this)).setOnDismissListener(new ExitOnDismissListener(this)).create();

            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        Looper.loop();
    }
}
