/*
 * Exposes, under provider key "doctor_for_user", a method returning a newly built
 * FavoriteDoctorFragment typed as BaseLogicFragment; each call creates a new instance.
 */
package com.calvera.doctor.provider;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.doctor.ui.fragment.FavoriteDoctorFragment;
import com.fendarel.annotation.Provider;

@Provider(value = "doctor_for_user")
public class ProviderDoctorForUser {

    /**
     * 获取收藏医生的页面
     */
    public BaseLogicFragment getFavoriteDoctorFragment() {
        FavoriteDoctorFragment favoriteDoctorFragment = new FavoriteDoctorFragment();
        return favoriteDoctorFragment;
    }

}
