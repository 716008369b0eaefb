/*
 * Registered under the provider name "learning_for_base", it returns a new LearningListFragment on
 * each call, with the caller's Bundle set as that fragment's arguments.
 */
package com.calvera.learning.provider;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.learning.ui.fragment.LearningListFragment;
import com.fendarel.annotation.Provider;

@Provider(value = "learning_for_base")
public class ProviderLearningForBase {

    /**
     * 返回教学模块学习列表Fragment
     */
    public BaseLogicFragment getLearningListFragment(Bundle args) {
        BaseLogicFragment fragment = new LearningListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
