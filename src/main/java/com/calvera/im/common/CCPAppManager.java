/*
 * Keeps the current IM user in a static field and opens the chat screen through an implicit intent
 * limited to this app's package.
 */
package com.calvera.im.common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calvera.im.core.ClientUser;

/**
 * IM全局状态：当前IM用户
 */
public final class CCPAppManager {

    /**
     * Shared static state with no synchronization; it is null until setClientUser is called.
     */
    private static ClientUser clientUser;

    private CCPAppManager() {
    }

    public static ClientUser getClientUser() {
        return clientUser;
    }

    public static void setClientUser(ClientUser user) {
        clientUser = user;
    }

    /**
     * 打开与 account(手机号)的聊天界面，displayName 为对方显示名；聊天界面由 IM 模块提供，
     * 没有能处理的界面时只提示
     */
    public static void startChattingAction(Context context, String account, String displayName, boolean showProfile) {
        Intent intent = new Intent("com.calvera.im.action.CHATTING");
        // Limiting the intent to this app's package means only a chat screen inside this app can
        // handle it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("recipients", account);
        intent.putExtra("contact_user", displayName);
        intent.putExtra("show_profile", showProfile);
        // Checks for a matching activity first, so a missing chat screen shows a short toast
        // instead of throwing ActivityNotFoundException.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Toast.makeText(context, "即时通信暂不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
