/*
 * Creates the two offline-exam pages, the registration page and the exam page, through
 * ProviderExamForOut obtained from ProtocolUtils. Each passes null as the provider's argument,
 * prints any Exception, and returns null in that case.
 */
package com.calvera.baseresource.provider;

import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.caller.ProviderExamForOut;
import com.fendarel.ProtocolUtils;

/**
 * 线下考试 Helper
 */

public final class OfflineExamHelper {

    /**
     * 开放的 线下考试报名 页面
     */
    public static BaseDataFragment createOfflineExamJoinFragment() {
        BaseDataFragment baseFragment = null;
        try {
            // The registration page is returned as a BaseDataFragment, while the exam page below
            // is a BaseLogicFragment; both return types follow what the provider supplies.
            baseFragment = ProtocolUtils.getInstance().create(ProviderExamForOut.class).getOfflineExamJoinFragment(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseFragment;
    }

    /**
     * 开放的 线下考试 页面
     */
    public static BaseLogicFragment createOfflineExamFragment() {
        BaseLogicFragment baseFragment = null;
        try {
            baseFragment = ProtocolUtils.getInstance().create(ProviderExamForOut.class).getOfflineExamFragment(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseFragment;
    }
}
