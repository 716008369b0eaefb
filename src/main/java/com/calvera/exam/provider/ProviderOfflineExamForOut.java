/*
 * Registers the "offline_exam_for_out" provider. Its single method returns a new ExamMainFragment
 * per call, the same page that ProviderExamForOut.getOfflineExamFragment builds.
 */
package com.calvera.exam.provider;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.exam.offline.fragment.ExamMainFragment;
import com.fendarel.annotation.Provider;

/**
 * 离线考试模块对外提供的页面：考核练习列表
 */
@Provider("offline_exam_for_out")
public class ProviderOfflineExamForOut {

    /**
     * 考核练习列表；参数原样作为Fragment的arguments（可带"skill_id"）
     */
    public BaseLogicFragment getOfflineExamFragment(Bundle bundle) {
        ExamMainFragment fragment = new ExamMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
