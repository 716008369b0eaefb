/*
 * Filter for doctor-collect records: a nested UserQO narrows the users who saved the doctor, and
 * fetchDoctor asks for the saved doctor to be loaded with each record.
 */
package com.calvera.baselibrary.model.user.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 医生收藏记录查询
 */
public class DoctorCollectRecordQO extends BaseQO<String> {

    /**
     * 收藏用户条件
     */
    private UserQO userQO;

    /**
     * 是否查询被收藏医生
     */
    private Boolean fetchDoctor;

    public UserQO getUserQO() {
        return userQO;
    }

    public void setUserQO(UserQO userQO) {
        this.userQO = userQO;
    }

    public Boolean getFetchDoctor() {
        return fetchDoctor;
    }

    public void setFetchDoctor(Boolean fetchDoctor) {
        this.fetchDoctor = fetchDoctor;
    }
}
