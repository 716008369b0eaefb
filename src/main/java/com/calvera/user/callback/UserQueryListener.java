/*
 * Refreshes the locally cached user from a query response. The user is saved with the current
 * logged-in flag, so only the stored profile changes. Failures are ignored and leave the cache as
 * it was.
 */
package com.calvera.user.callback;

import android.content.Context;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.store.UserPrefs;

/**
 * 查询当前用户的响应：把服务端的最新用户信息存入本地缓存，登录状态不变
 */
public class UserQueryListener extends NetResponseListener {

    private final Context context;

    public UserQueryListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(JSONResultO resultO) {
        Doctor user = resultO.getObject(Doctor.class);
        // A missing user, or one without an id, leaves the cache untouched.
        if (user != null && user.getId() != null) {
            UserPrefs.saveUser(context, user, UserPrefs.isLoggedIn(context));
        }
    }

    @Override
    public void onFailed(JSONResultO resultO) {
    }
}
