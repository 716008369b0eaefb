package com.calvera.learning.caller;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.fendarel.annotation.Caller;

/**
 * 用户模块提供给学习模块的服务
 */
@Caller("user_for_learning")
public interface ProviderUserForLearning {

    /**
     * 加载医务人员资料，结果为 MedicalWorker
     */
    void loadMedicalWorkerData(String userId, NetResponseListener listener);
}
