/*
 * Records a missed exam for one user. It points to the exam by id and, when loaded, also holds the
 * full OfflineExam; remark and createDate describe the entry.
 */
package com.calvera.exam.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 线下考试失约（放弃考试）记录：报名通过后既未取消也未参加考试
 */
public class OfflineExamPromiseRecord extends StringIdBaseEntity {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 考试
     */
    private OfflineExam offlineExam;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 说明
     */
    private String remark;

    /**
     * 记录时间
     */
    private Date createDate;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    /**
     * The nested OfflineExam may be null; offlineExamId still names the exam.
     */
    public OfflineExam getOfflineExam() {
        return offlineExam;
    }

    public void setOfflineExam(OfflineExam offlineExam) {
        this.offlineExam = offlineExam;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * createDate is when this record was made; the exam's own dates are in the baseInfo of the
     * OfflineExam.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
