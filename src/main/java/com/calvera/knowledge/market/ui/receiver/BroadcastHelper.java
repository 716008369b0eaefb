/*
 * Sends intents through LocalBroadcastManager from one shared instance, so the broadcasts reach
 * only receivers registered inside this app.
 */
package com.calvera.knowledge.market.ui.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播(如选中的视频资源 INTENT_VIDEO_URL)
 */
public final class BroadcastHelper {

    private static final BroadcastHelper INSTANCE = new BroadcastHelper();

    private BroadcastHelper() {
    }

    public static BroadcastHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 在应用内发送广播；context 为 null 时不发送
     */
    public void sendBroadcast(Context context, Intent intent) {
        // A null intent is dropped in the same way as a null context, with no error.
        if (context == null || intent == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
