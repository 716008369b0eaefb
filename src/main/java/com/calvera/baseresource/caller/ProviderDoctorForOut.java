/*
 * Declares the caller contract doctor_for_out, which builds a doctor-list data fragment from a
 * Bundle of arguments.
 */
package com.calvera.baseresource.caller;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.fendarel.annotation.Caller;

@Caller("doctor_for_out")
public interface ProviderDoctorForOut {

    BaseDataFragment getDoctorListFragment(Bundle argument);

}
