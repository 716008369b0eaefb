/*
 * Filter for answer-record queries: one examinee by userId, plus exam conditions nested as an
 * OfflineExamQO.
 */
package com.calvera.exam.online.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.exam.model.qo.OfflineExamQO;

/**
 * 在线考试答卷记录查询
 */
public class OfflineExamAssignRecordQO extends BaseQO<String> {

    /**
     * 考生用户ID
     */
    private String userId;

    /**
     * 考试条件
     */
    private OfflineExamQO offlineExamQO;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public OfflineExamQO getOfflineExamQO() {
        return offlineExamQO;
    }

    /**
     * Null leaves this query without exam conditions of its own.
     */
    public void setOfflineExamQO(OfflineExamQO offlineExamQO) {
        this.offlineExamQO = offlineExamQO;
    }
}
