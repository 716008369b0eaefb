/*
 * Command body for collecting a question or undoing that, naming the question and the user; cancel
 * set to true means undo.
 */
package com.calvera.question.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 收藏/取消收藏问题
 */
public class CollectQuestionCommand extends BaseCommand {

    /**
     * 问题id
     */
    private String questionId;

    /**
     * 用户id
     */
    private String userId;

    /**
     * true为取消收藏
     */
    private Boolean cancel;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Boxed, so it is null when unset rather than false.
     */
    public Boolean getCancel() {
        return cancel;
    }

    public void setCancel(Boolean cancel) {
        this.cancel = cancel;
    }
}
