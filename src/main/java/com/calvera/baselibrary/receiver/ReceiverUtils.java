/*
 * Asks the PackageManager whether any broadcast receiver in the system matches an intent,
 * returning true only when there is at least one match.
 */
package com.calvera.baselibrary.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class ReceiverUtils {

    /**
     * 系统中是否有指定action的广播接收者
     */
    public static boolean hasBroadcastReceivers(Context context, Intent intent) {
        // Flags of 0 request no extra ResolveInfo data. A null result counts as no receivers.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers != null && receivers.size() > 0;
    }
}
