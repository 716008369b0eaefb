/*
 * Carries the input for answering an existing reply rather than the question itself: the target
 * reply id, the replying user or device id, and the text. Fields start null, and the setters store
 * whatever they receive without checks.
 */
package com.calvera.question.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 回复某条回复(追问)
 */
public class CreateReplyReplyCommand extends BaseCommand {

    /**
     * 被回复的回复id
     */
    private String questionReplyId;

    /**
     * 回复用户id；未登录时为设备id
     */
    private String userId;

    /**
     * 回复内容
     */
    private String content;

    public String getQuestionReplyId() {
        return questionReplyId;
    }

    public void setQuestionReplyId(String questionReplyId) {
        this.questionReplyId = questionReplyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
