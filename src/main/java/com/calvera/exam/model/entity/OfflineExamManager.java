/*
 * Holds one staff record of an offline exam. Its id is the offlineExamManagerId that
 * RemoveOfflineExamManagerCommand takes, while the add command identifies the person only by
 * mobile number. OfflineExam.getManagers returns a list of these records.
 */
package com.calvera.exam.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 线下考试工作人员（可扫码签到）
 */
public class OfflineExamManager extends StringIdBaseEntity {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 工作人员用户ID
     */
    private String userId;

    /**
     * 工作人员姓名
     */
    private String userName;

    /**
     * 工作人员手机号
     */
    private String mobile;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
