/*
 * Exposes, under the provider key "school_for_user", a method that returns a newly created
 * FavoriteSchoolFragment on every call.
 */
package com.calvera.school.provider;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.school.ui.ui.FavoriteSchoolFragment;
import com.fendarel.annotation.Provider;

/**
 * 用户中心查看所有收藏
 */

@Provider("school_for_user")
public class ProviderSchoolForUser {

    public BaseLogicFragment getFavoriteSchoolFragment(){
        return new FavoriteSchoolFragment();
    }
}
