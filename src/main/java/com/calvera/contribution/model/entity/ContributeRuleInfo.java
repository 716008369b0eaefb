/*
 * Dates of a call-for-papers activity: when submissions open, when they close, and the deadline
 * for replying to contributions. All three are plain Date fields with getters and setters, and the
 * class does not check their order or whether they are null.
 */
package com.calvera.contribution.model.entity;

import java.util.Date;

/**
 * 征稿规则
 */
public class ContributeRuleInfo {

    /**
     * 征稿开始时间
     */
    private Date openAcceptDate;

    /**
     * 征稿结束时间
     */
    private Date endAcceptDate;

    /**
     * 审稿截止时间
     */
    private Date endReplyContributionDate;

    public Date getOpenAcceptDate() {
        return openAcceptDate;
    }

    /**
     * The Date reference is stored, not copied, so later changes to the caller's Date object show
     * up here.
     */
    public void setOpenAcceptDate(Date openAcceptDate) {
        this.openAcceptDate = openAcceptDate;
    }

    public Date getEndAcceptDate() {
        return endAcceptDate;
    }

    public void setEndAcceptDate(Date endAcceptDate) {
        this.endAcceptDate = endAcceptDate;
    }

    public Date getEndReplyContributionDate() {
        return endReplyContributionDate;
    }

    public void setEndReplyContributionDate(Date endReplyContributionDate) {
        this.endReplyContributionDate = endReplyContributionDate;
    }
}
