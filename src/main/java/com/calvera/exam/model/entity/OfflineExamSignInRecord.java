/*
 * Sign-in record for an offline exam: it ties the exam, the participant's join record and the
 * signing user to the staff user who scanned them, with the sign-in time in createDate. It extends
 * StringIdBaseEntity and adds only plain fields with getters and setters, so nothing here checks
 * that the IDs belong together.
 */
package com.calvera.exam.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 线下考试签到记录
 */
public class OfflineExamSignInRecord extends StringIdBaseEntity {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 参考记录ID
     */
    private String offlineExamJoinRecordId;

    /**
     * 签到用户ID
     */
    private String userId;

    /**
     * 扫码的工作人员用户ID
     */
    private String operatorUserId;

    /**
     * 签到时间
     */
    private Date createDate;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    public String getOfflineExamJoinRecordId() {
        return offlineExamJoinRecordId;
    }

    public void setOfflineExamJoinRecordId(String offlineExamJoinRecordId) {
        this.offlineExamJoinRecordId = offlineExamJoinRecordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * The Date is held by reference, so changing the passed object afterwards also changes this
     * record's sign-in time.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
