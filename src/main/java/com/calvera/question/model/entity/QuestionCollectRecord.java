/*
 * Records that a user saved a question, holding the user id, the question id, a Question object
 * and the time it was saved. The question id and the Question object are set separately, and
 * nothing here keeps them matching, so the question field may stay null while the id is set.
 */
package com.calvera.question.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 问题收藏记录
 */
public class QuestionCollectRecord extends StringIdBaseEntity {

    /**
     * 收藏用户id
     */
    private String userId;

    /**
     * 问题id
     */
    private String questionId;

    /**
     * 问题
     */
    private Question question;

    /**
     * 收藏时间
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
