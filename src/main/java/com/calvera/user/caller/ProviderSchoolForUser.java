/*
 * Interface marked with the caller key "school_for_user", exposing one getter for a
 * favorite-school fragment.
 */
package com.calvera.user.caller;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.fendarel.annotation.Caller;

@Caller("school_for_user")
public interface ProviderSchoolForUser {
    BaseLogicFragment getFavoriteSchoolFragment();
}
