/*
 * Declares, under caller key "question_for_doctor", the calls this module makes into question
 * features: a helped-user check reported through a listener, a removal check for an order, and a
 * favourite-questions fragment.
 */
package com.calvera.doctor.caller;

import android.content.Context;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.fendarel.annotation.Caller;

@Caller(value = "question_for_doctor")
public interface ProviderQuestionForDoctor {

    void checkBooleanDoctorHelpedUser(String doctorHelpedId, String userId, NetResponseListener listener);

    void checkQuestionIsRemoved(Context context, String OrderId);

    BaseLogicFragment getFavoriteQuestionFragment();
}
