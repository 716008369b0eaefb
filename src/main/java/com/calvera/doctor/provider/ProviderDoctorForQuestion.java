package com.calvera.doctor.provider;

import android.app.Activity;

import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.doctor.ui.view.WishWindow;
import com.fendarel.annotation.Provider;

/**
 * doctor_for_question
 *
 */
@Provider("doctor_for_question")
public class ProviderDoctorForQuestion {
    /**
     * Reached through the router under "doctor_for_question"; opens a WishWindow for the given
     * doctor.
     */
    public void showWishWindow(Activity context, Doctor doctor){
       WishWindow wishWindow = new WishWindow(context);
       wishWindow.show(doctor, true);
    }
}
