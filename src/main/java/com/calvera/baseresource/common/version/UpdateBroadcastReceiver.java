/*
 * Receives download broadcasts and acts only when one reports the download as done and its path
 * exists on disk; it then hands that file to the shared UpdateManager for checking and the install
 * prompt.
 */
package com.calvera.baseresource.common.version;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class UpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long currentBytes = intent.getLongExtra("CURRENT_BYTES_KEY", -1L);
        long contentLength = intent.getLongExtra("CONTENT_LENGTH_KEY", -1L);
        boolean downloadDone = intent.getBooleanExtra("DOWNLOAD_DONE_KEY", false);
        final String filePath = intent.getStringExtra("FILE_PATH_KEY");

        // Progress broadcasts set the done flag to false and end here.
        if (!downloadDone) {
            return;
        }

        final File file = new File(filePath);
        if (file.exists()) {
            final UpdateManager manager = UpdateManager.getInstance(context);
            manager.handleUpdate(file);
        }
    }
}
