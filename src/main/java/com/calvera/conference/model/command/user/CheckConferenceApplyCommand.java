/*
 * Request body for reviewing one registration record: the reviewer, the record, the decision and a
 * review remark.
 */
package com.calvera.conference.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 审核会议报名记录。
 */
public class CheckConferenceApplyCommand extends BaseCommand {

    /**
     * 审核人ID
     */
    private String operatorUserId;

    /**
     * 报名记录ID
     */
    private String conferenceApplyRecordId;

    /**
     * true通过，false不通过
     */
    private Boolean approve;

    /**
     * 审核意见
     */
    private String remark;

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getConferenceApplyRecordId() {
        return conferenceApplyRecordId;
    }

    public void setConferenceApplyRecordId(String conferenceApplyRecordId) {
        this.conferenceApplyRecordId = conferenceApplyRecordId;
    }

    public Boolean getApprove() {
        return approve;
    }

    /**
     * approve is a boxed Boolean, so a decision that was never set stays null instead of becoming
     * false. True approves and false rejects.
     */
    public void setApprove(Boolean approve) {
        this.approve = approve;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The remark is sent exactly as set, and nothing here makes it required for either decision.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
