/*
 * Holds what a staff member's scan submits: the exam, the scanned join record id and the
 * operator's user id. The scanned value is the id of an OfflineExamJoinRecord, and the operator is
 * expected to appear among the exam's OfflineExamManager entries.
 */
package com.calvera.exam.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 工作人员扫码为参考人签到
 */
public class OfflineExamOperateSignInCommand extends BaseCommand {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 参考记录ID（二维码内容）
     */
    private String offlineExamJoinRecordId;

    /**
     * 扫码的工作人员用户ID
     */
    private String operatorUserId;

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

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }
}
