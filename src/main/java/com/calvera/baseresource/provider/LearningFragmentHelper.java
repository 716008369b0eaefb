/*
 * Gets the learning module's "my learning" list fragment from ProviderLearningForBase through
 * ProtocolUtils and passes the Bundle through unchanged. Any Exception is printed and null is
 * returned, so callers need a null check.
 */
package com.calvera.baseresource.provider;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.caller.ProviderLearningForBase;
import com.fendarel.ProtocolUtils;

/**
 * @describe 学习的帮助类，获取模块内的provider
 */

public final class LearningFragmentHelper {

    /**
     * 对外开放的 "我的学习" Fragment
     */
    public static BaseLogicFragment createLearningListFragment(Bundle bundle) {
        BaseLogicFragment baseFragment = null;
        try {
            baseFragment = ProtocolUtils.getInstance().create(ProviderLearningForBase.class).getLearningListFragment(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseFragment;
    }

}
