/*
 * Command carrying a reply to a review: the id of the review record being answered and the reply
 * text. Both are set through plain setters before the command is sent.
 */
package com.calvera.contribution.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 评价(审阅)稿件
 */
public class ReplyContributeCommand extends BaseCommand {

    /**
     * 审阅记录id
     */
    private String readContributionId;

    /**
     * 评价内容
     */
    private String replyContent;

    public String getReadContributionId() {
        return readContributionId;
    }

    /**
     * Stored as given; no check is made, and null is accepted.
     */
    public void setReadContributionId(String readContributionId) {
        this.readContributionId = readContributionId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
