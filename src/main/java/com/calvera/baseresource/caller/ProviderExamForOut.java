package com.calvera.baseresource.caller;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.fendarel.annotation.Caller;

/**
 * 考试服务出口
 */
@Caller("exam_for_out")
public interface ProviderExamForOut {

    /**
     * 根据传入的参数创建考试Fragment
     */
    BaseLogicFragment getOfflineExamFragment(Bundle argument);

    /**
     * 根据传入的参数创建参加的考试Fragment
     */
    BaseDataFragment getOfflineExamJoinFragment(Bundle argument);
}
