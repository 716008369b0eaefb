/*
 * Thin facade over UserPrefs: getUser returns the cached user typed as whatever User subtype the
 * caller's assignment infers, and isLoggedIn passes the check straight through.
 */
package com.calvera.baselibrary.user;

import android.content.Context;

import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.UserPrefs;

/**
 * 当前用户：读取UserPrefs中缓存的登录用户
 */
public final class UserManager {

    private UserManager() {
    }

    /**
     * 缓存的用户；未登录或无法读取时为空的用户对象(不为null)
     */
    public static <T extends User> T getUser(Context context) {
        return UserPrefs.getUser(context);
    }

    public static boolean isLoggedIn(Context context) {
        return UserPrefs.isLoggedIn(context);
    }
}
