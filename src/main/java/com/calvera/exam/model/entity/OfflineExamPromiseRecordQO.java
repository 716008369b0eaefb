/*
 * Query object for no-show records, narrowed by one user ID and by a nested OfflineExamQO that
 * carries the exam-side conditions; either field may be left null.
 */
package com.calvera.exam.model.entity;

import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.exam.model.qo.OfflineExamQO;

/**
 * 线下考试失约记录查询
 */
public class OfflineExamPromiseRecordQO extends BaseQO<String> {

    /**
     * 用户ID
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
     * The nested query is stored by reference, so later changes to that object show up in this
     * query too.
     */
    public void setOfflineExamQO(OfflineExamQO offlineExamQO) {
        this.offlineExamQO = offlineExamQO;
    }
}
