/*
 * Query for the payment order of an offline exam application, filtered by the application record
 * ID, which may be left null.
 */
package com.calvera.exam.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 线下考试报名订单查询
 */
public class OfflineExamApplyOrderQO extends BaseQO<String> {

    /**
     * 报名记录ID
     */
    private String offlineExamApplyRecordId;

    public String getOfflineExamApplyRecordId() {
        return offlineExamApplyRecordId;
    }

    public void setOfflineExamApplyRecordId(String offlineExamApplyRecordId) {
        this.offlineExamApplyRecordId = offlineExamApplyRecordId;
    }
}
