/*
 * Gives fragments access to the stored user. onCreate loads it and remembers its ID once, and
 * isDifferentUser later compares the stored user's ID against that remembered ID. getCurrentUser
 * re-reads the store on each call and updates currentUser.
 */
package com.calvera.baseresource.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvera.baselibrary.base.BaseFragment;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.fendarel.RouterUtils;

/**
 * 业务基类Fragment
 *
 */
public class BaseLogicFragment extends BaseFragment {

    public User currentUser;
    private String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = loadCurrentUser();
        if (TextUtils.isEmpty(userId)) {
            // Requires a stored user at creation; a null user throws here. The ID is captured only
            // once per instance.
            userId = currentUser.getId();
        }
    }

    public static void openLogin() {
        RouterUtils.getInstance().openUri(RouterPaths.userLogin);
    }

    public final User loadCurrentUser() {
        currentUser = UserPrefs.getUser(context);
        return currentUser;
    }

    /**
     * 当前用户(重新读取)
     */
    public final User getCurrentUser() {
        return loadCurrentUser();
    }

    public final boolean isLoggedIn() {
        return UserPrefs.isLoggedIn(context);
    }

    protected final boolean isDifferentUser() {
        User savedUser = UserPrefs.getUser(context);
        try {
            // Returns true whenever the remembered ID is empty or the lookup throws, for example
            // when no user is stored.
            if (!TextUtils.isEmpty(userId)) {
                if (TextUtils.equals(savedUser.getId(), userId)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
