/*
 * Relays each focus result to the Handler given by setHandler after a 1.5-second delay, with
 * success as a Boolean in the message's obj.
 */
package com.calvera.baseresource.common.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 对焦完成后，隔 1.5 秒把消息发给请求对焦的 Handler，由它再次请求对焦。
 */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {

    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
            autoFocusHandler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
            // Clearing the handler makes each setHandler good for one message; focusing continues
            // only if the receiver calls requestAutoFocus again, as CaptureActivityHandler does
            // while previewing.
            autoFocusHandler = null;
        }
    }
}
