/*
 * Query for offline exam application records, filtered by applicant, status string and a nested
 * OfflineExamQO for the exam conditions. fetchOfflineExam asks for the exam itself to come back
 * with each record; being a Boolean, it can be null as well as true or false.
 */
package com.calvera.exam.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 线下考试报名记录查询
 */
public class OfflineExamApplyRecordQO extends BaseQO<String> {

    /**
     * 报名用户ID
     */
    private String userId;

    /**
     * 报名状态
     */
    private String status;

    /**
     * 考试条件
     */
    private OfflineExamQO offlineExamQO;

    /**
     * 带回考试
     */
    private Boolean fetchOfflineExam;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OfflineExamQO getOfflineExamQO() {
        return offlineExamQO;
    }

    public void setOfflineExamQO(OfflineExamQO offlineExamQO) {
        this.offlineExamQO = offlineExamQO;
    }

    public Boolean getFetchOfflineExam() {
        return fetchOfflineExam;
    }

    public void setFetchOfflineExam(Boolean fetchOfflineExam) {
        this.fetchOfflineExam = fetchOfflineExam;
    }
}
