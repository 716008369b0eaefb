/*
 * Fragment base that loads the current User from UserManager on create and keeps the first user's
 * id, so isUserChanged can compare it with a freshly loaded user.
 */
package com.calvera.baseresource.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvera.baselibrary.user.UserManager;
import com.calvera.baselibrary.base.BaseFragment;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.RouterPaths;
import com.fendarel.RouterUtils;

public class BaseLogicFragment extends BaseFragment {
    public User user;
    /**
     * 首次创建时记录的用户id
     */
    private String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = loadUser();
        // The id is set only while empty, so the second onCreate call made by BaseViewFragment
        // keeps the first id.
        if (TextUtils.isEmpty(userId)) {
            userId = user.getId();
        }
    }

    public static void openRoute() {
        RouterUtils.getInstance().openUri(RouterPaths.ROUTE_URI);
    }

    public final User loadUser() {
        user = UserManager.getUser(context);
        return user;
    }

    /**
     * 当前用户与首次记录的用户不同(或无法判断)时返回true
     */
    public final boolean isUserChanged() {

        // True is the default: with no recorded id, or when reading the id throws, the user counts
        // as changed.
        boolean result = true;
        User loadUser = UserManager.getUser(context);
        try {

            if (!TextUtils.isEmpty(userId)) {
                String user1 = loadUser.getId();
                result = !TextUtils.equals(user1, userId);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

}
