/*
 * Declares the learning_for_base contract, which returns a course-list fragment chosen by the
 * given arguments.
 */
package com.calvera.baseresource.caller;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.fendarel.annotation.Caller;

@Caller("learning_for_base")
public interface ProviderLearningForBase {

    /**
     * 根据arguments获取相应的课程列表fragment
     */
    BaseLogicFragment getLearningListFragment(Bundle argument);
}
