/*
 * Holds the query conditions for reply records as plain fields with getters and setters and no
 * logic. It filters by the replying user and by the author of the question. A nested QuestionQO
 * narrows the related question, and a flag asks for that question to be fetched with each record.
 */
package com.calvera.question.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 用户回复记录查询
 */
public class QuestionReplyRecordQO extends BaseQO<String> {

    /**
     * 回复用户id
     */
    private String userId;

    /**
     * 问题提问者id
     */
    private String questionAuthorUserId;

    /**
     * 问题条件
     */
    private QuestionQO questionQO;

    /**
     * 是否关联问题
     */
    private Boolean fetchQuestion;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestionAuthorUserId() {
        return questionAuthorUserId;
    }

    public void setQuestionAuthorUserId(String questionAuthorUserId) {
        this.questionAuthorUserId = questionAuthorUserId;
    }

    public QuestionQO getQuestionQO() {
        return questionQO;
    }

    public void setQuestionQO(QuestionQO questionQO) {
        this.questionQO = questionQO;
    }

    /**
     * The flag is a boxed Boolean, so an unset value is null rather than false. A caller that
     * unboxes it must check for null first.
     */
    public Boolean getFetchQuestion() {
        return fetchQuestion;
    }

    public void setFetchQuestion(Boolean fetchQuestion) {
        this.fetchQuestion = fetchQuestion;
    }
}
