/*
 * Filter for doctor reviews: a nested medical-worker filter narrows the reviewed doctor, and
 * fetchUser asks for the reviewing user to be loaded as well.
 */
package com.calvera.baselibrary.model.user.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 医生评价查询
 */
public class DoctorCommentQO extends BaseQO<String> {

    /**
     * 被评价医生条件
     */
    private MedicalWorkerQO doctorQO;

    /**
     * 是否查询评价用户
     */
    private Boolean fetchUser;

    public MedicalWorkerQO getDoctorQO() {
        return doctorQO;
    }

    /**
     * Accepts any MedicalWorkerQO, including the DoctorQO subclass.
     */
    public void setDoctorQO(MedicalWorkerQO doctorQO) {
        this.doctorQO = doctorQO;
    }

    public Boolean getFetchUser() {
        return fetchUser;
    }

    public void setFetchUser(Boolean fetchUser) {
        this.fetchUser = fetchUser;
    }
}
