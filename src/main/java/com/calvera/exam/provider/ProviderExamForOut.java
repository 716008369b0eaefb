/*
 * Exposes two exam pages to other modules under the provider name "exam_for_out". Each method
 * builds a new fragment per call and attaches the given Bundle unchanged as its arguments, so the
 * caller decides what the fragment receives, such as a skill ID.
 */
package com.calvera.exam.provider;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.exam.fragment.ExamJoinListFragment;
import com.calvera.exam.offline.fragment.ExamMainFragment;
import com.fendarel.annotation.Provider;

/**
 * 考试模块对外提供的页面：考核练习列表与线下考试报名列表
 */
@Provider("exam_for_out")
public class ProviderExamForOut {

    /**
     * 考核练习列表；参数原样作为Fragment的arguments（可带"skill_id"）
     */
    public BaseLogicFragment getOfflineExamFragment(Bundle argument) {
        ExamMainFragment fragment = new ExamMainFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * 线下考试报名列表；参数原样作为Fragment的arguments（可带"skill_id"）
     */
    public BaseDataFragment getOfflineExamJoinFragment(Bundle argument) {
        ExamJoinListFragment fragment = new ExamJoinListFragment();
        fragment.setArguments(argument);
        return fragment;
    }
}
