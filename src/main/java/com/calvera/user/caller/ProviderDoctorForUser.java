/*
 * Interface marked with the caller key "doctor_for_user", exposing one getter for a
 * favorite-doctor fragment.
 */
package com.calvera.user.caller;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.fendarel.annotation.Caller;

@Caller("doctor_for_user")
public interface ProviderDoctorForUser {
    BaseLogicFragment getFavoriteDoctorFragment();
}
