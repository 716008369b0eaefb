/*
 * Records that a user replied to a question, with the replier id, the question id, the asker's id,
 * a Question object and the reply time. Because questionAuthorUserId is a plain field, it can be
 * read without the Question object being set. Nothing ties the ids to the question field, so they
 * can disagree if they are set from different sources.
 */
package com.calvera.question.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 用户回复问题的记录
 */
public class QuestionReplyRecord extends StringIdBaseEntity {

    /**
     * 回复用户id
     */
    private String userId;

    /**
     * 问题id
     */
    private String questionId;

    /**
     * 问题提问者id
     */
    private String questionAuthorUserId;

    /**
     * 问题
     */
    private Question question;

    /**
     * 回复时间
     */
    private Date createDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionAuthorUserId() {
        return questionAuthorUserId;
    }

    public void setQuestionAuthorUserId(String questionAuthorUserId) {
        this.questionAuthorUserId = questionAuthorUserId;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
