/*
 * Exposes, under provider key "doctor_for_out", a factory that builds a new DoctorListFragment
 * carrying the caller's bundle as its arguments and returns it as a BaseDataFragment.
 */
package com.calvera.doctor.provider;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.doctor.ui.fragment.DoctorListFragment;
import com.fendarel.annotation.Provider;

@Provider("doctor_for_out")
public class ProviderDoctorForOut {

    public BaseDataFragment getDoctorListFragment(Bundle bundle){
        DoctorListFragment doctorListFragment = new DoctorListFragment();
        doctorListFragment.setArguments(bundle);
        return doctorListFragment;
    }
}
