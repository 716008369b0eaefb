/*
 * One reviewer's review of a manuscript, made up of a status string, the review text and the
 * reviewed manuscript.
 */
package com.calvera.contribution.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 稿件审阅记录：审阅人对一篇稿件的评价
 */
public class ReadContribute extends StringIdBaseEntity {

    /**
     * 状态：wait 待审阅，replied 已审阅
     */
    private String status;

    /**
     * 评价内容
     */
    private String replyContent;

    /**
     * 审阅的稿件
     */
    private Contribution contribution;

    public String getStatus() {
        return status;
    }

    /**
     * Stores the raw string without checking it against wait or replied, so any value is kept.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public Contribution getContribution() {
        return contribution;
    }

    /**
     * Holds the whole Contribution object, not its id.
     */
    public void setContribution(Contribution contribution) {
        this.contribution = contribution;
    }
}
