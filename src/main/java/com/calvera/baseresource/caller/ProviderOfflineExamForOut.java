package com.calvera.baseresource.caller;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.fendarel.annotation.Caller;

/**
 * 离线考试 模块下 对外提供的功能
 */
@Caller("offline_exam_for_out")
public interface ProviderOfflineExamForOut {

    /**
     * @return 获取 离线考试 Fragment
     */
    BaseLogicFragment getOfflineExamFragment(Bundle bundle);
}
