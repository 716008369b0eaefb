/*
 * Offers, under the provider key user_for_conference, a lookup of one user by id through the
 * queryUser endpoint. ProviderUserForLearning extends it to offer the same lookup under its own
 * key.
 */
package com.calvera.user.provider;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.user.UserApiPaths;
import com.fendarel.annotation.Provider;

/**
 * 提供用户资料给会议模块
 */
@Provider("user_for_conference")
public class ProviderUserForConference {

    /**
     * 按用户ID查询医务人员资料(用户记录)，结果原样交给 listener
     */
    public void loadMedicalWorkerData(String userId, NetResponseListener listener) {
        UserQO userQO = new UserQO();
        // The unique result type asks for a single record rather than a page, and the response
        // goes unchanged to the caller's listener.
        userQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        userQO.setId(userId);
        PostEngine.requestObject(UserApiPaths.queryUser, userQO, listener);
    }
}
