/*
 * Filter for medical-worker authentication applications by applicant, through a nested UserQO, and
 * by status. Flags ask for the applicant and for the avatar and qualification images to be loaded,
 * and a further field sets the creation-time sort direction.
 */
package com.calvera.baselibrary.model.user.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 医护人员认证申请记录查询
 */
public class MedicalWorkerAuthApplyRecordQO extends BaseQO<String> {

    /**
     * 申请用户条件
     */
    private UserQO userQO;

    /**
     * 申请状态，见 MedicalWorkerAuthApplyRecord.STATUS_*
     */
    private String status;

    /**
     * 是否查询头像及资质图片
     */
    private Boolean fetchApplyRecordImages;

    /**
     * 是否查询申请用户
     */
    private Boolean fetchUser;

    /**
     * 按创建时间排序。1:升序;-1:降序
     */
    private Integer createDateDesc;

    public UserQO getUserQO() {
        return userQO;
    }

    public void setUserQO(UserQO userQO) {
        this.userQO = userQO;
    }

    public String getStatus() {
        return status;
    }

    /**
     * No check is made here, so any string, null included, is stored as given.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getFetchApplyRecordImages() {
        return fetchApplyRecordImages;
    }

    public void setFetchApplyRecordImages(Boolean fetchApplyRecordImages) {
        this.fetchApplyRecordImages = fetchApplyRecordImages;
    }

    public Boolean getFetchUser() {
        return fetchUser;
    }

    public void setFetchUser(Boolean fetchUser) {
        this.fetchUser = fetchUser;
    }

    public Integer getCreateDateDesc() {
        return createDateDesc;
    }

    /**
     * Only 1 (ascending) and -1 (descending) are described; the setter stores any Integer, null
     * included, without checking it.
     */
    public void setCreateDateDesc(Integer createDateDesc) {
        this.createDateDesc = createDateDesc;
    }
}
