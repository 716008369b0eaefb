/*
 * Carries a review decision on one offline exam application: who reviewed it, which apply record
 * it concerns, whether it passes and, for a refusal, the reason. All four fields are independent
 * setters, and nothing here checks them against each other.
 */
package com.calvera.exam.model.command.admin;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 审核线下考试报名
 */
public class CheckOfflineExamApplyCommand extends BaseCommand {

    /**
     * 审核人用户ID
     */
    private String operatorUserId;

    /**
     * 报名记录ID
     */
    private String offlineExamApplyRecordId;

    /**
     * true通过，false不通过
     */
    private Boolean approve;

    /**
     * 不通过的理由
     */
    private String remark;

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getOfflineExamApplyRecordId() {
        return offlineExamApplyRecordId;
    }

    public void setOfflineExamApplyRecordId(String offlineExamApplyRecordId) {
        this.offlineExamApplyRecordId = offlineExamApplyRecordId;
    }

    /**
     * approve is a boxed Boolean, so null is possible and is distinct from false; a caller that
     * unboxes it must check for null first.
     */
    public Boolean getApprove() {
        return approve;
    }

    public void setApprove(Boolean approve) {
        this.approve = approve;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
