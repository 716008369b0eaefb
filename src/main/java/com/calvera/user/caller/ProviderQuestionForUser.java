/*
 * Interface marked with the caller key "question_for_user" that checks whether a question was
 * removed, reports through a listener whether a doctor helped a user, and supplies the
 * favorite-question fragment.
 */
package com.calvera.user.caller;

import android.content.Context;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.fendarel.annotation.Caller;

/**
 * 用于我的界面提供收藏的问题
 */
@Caller("question_for_user")
public interface ProviderQuestionForUser {

    void checkQuestionIsRemoved(Context context, String questionId);

    void checkBooleanDoctorHelpedUser(String userId, String questionId, NetResponseListener netResponseListener);

    BaseLogicFragment getFavoriteQuestionFragment();

}
