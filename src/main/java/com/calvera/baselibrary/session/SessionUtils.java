/*
 * Gives the current session's identity: the logged-in user's id from UserPrefs, or the device's
 * visitor id from DeviceIdUtils.
 */
package com.calvera.baselibrary.session;

import android.content.Context;

import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.store.UserPrefs;

/**
 * 当前会话的用户/游客标识
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    /**
     * 已登录用户的id，未登录时为null
     */
    public static String getUserId(Context context) {
        // The login flag is checked first, so a cached user is never read while logged out.
        if (!UserPrefs.isLoggedIn(context)) {
            return null;
        }
        User user = UserPrefs.getUser(context);
        // A logged-in state with no cached user also yields null.
        return user == null ? null : user.getId();
    }

    /**
     * 本机游客id，尚未创建游客时为null
     */
    public static String getVisitorId(Context context) {
        return DeviceIdUtils.getVisitorId(context);
    }
}
