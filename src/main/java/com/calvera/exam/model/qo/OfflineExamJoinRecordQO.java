/*
 * Query for offline exam join records by participant user ID and a nested OfflineExamQO holding
 * the exam conditions; either field may be null.
 */
package com.calvera.exam.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 线下考试参考记录查询
 */
public class OfflineExamJoinRecordQO extends BaseQO<String> {

    /**
     * 参考用户ID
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

    public void setOfflineExamQO(OfflineExamQO offlineExamQO) {
        this.offlineExamQO = offlineExamQO;
    }
}
