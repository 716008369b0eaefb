package com.calvera.conference.caller;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.fendarel.annotation.Caller;

/**
 * 会议模块调用用户模块的接口。
 */
@Caller("user_for_conference")
public interface ProviderUserForConference {

    /**
     * 加载某个用户的医务人员资料，结果(MedicalWorker)交给 listener。
     */
    void loadMedicalWorkerData(String userId, NetResponseListener listener);
}
