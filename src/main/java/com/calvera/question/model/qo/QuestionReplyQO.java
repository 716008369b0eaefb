/*
 * Holds the criteria for listing replies. A nested QuestionQO restricts which questions the
 * replies belong to, a switch keeps only direct replies, and three flags load questionnaires, like
 * status and follow-up replies.
 */
package com.calvera.question.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 回复查询
 */
public class QuestionReplyQO extends BaseQO<String> {

    /**
     * 所属问题条件
     */
    private QuestionQO questionQO;

    /**
     * "true" 只查直接回复问题的回复
     */
    private String notReplyReply;

    /**
     * 是否关联问诊单
     */
    private Boolean fetchQuestionnaire;

    /**
     * 是否关联当前用户的点赞状态
     */
    private Boolean fetchPraiseStatus;

    /**
     * 是否关联对回复的回复
     */
    private Boolean fetchReplies;

    /**
     * Returns the nested query itself, so changes to it affect this query too.
     */
    public QuestionQO getQuestionQO() {
        return questionQO;
    }

    public void setQuestionQO(QuestionQO questionQO) {
        this.questionQO = questionQO;
    }

    /**
     * notReplyReply is a String rather than a Boolean, so it must be compared as text, and only
     * "true" has a noted meaning.
     */
    public String getNotReplyReply() {
        return notReplyReply;
    }

    public void setNotReplyReply(String notReplyReply) {
        this.notReplyReply = notReplyReply;
    }

    public Boolean getFetchQuestionnaire() {
        return fetchQuestionnaire;
    }

    public void setFetchQuestionnaire(Boolean fetchQuestionnaire) {
        this.fetchQuestionnaire = fetchQuestionnaire;
    }

    public Boolean getFetchPraiseStatus() {
        return fetchPraiseStatus;
    }

    public void setFetchPraiseStatus(Boolean fetchPraiseStatus) {
        this.fetchPraiseStatus = fetchPraiseStatus;
    }

    public Boolean getFetchReplies() {
        return fetchReplies;
    }

    public void setFetchReplies(Boolean fetchReplies) {
        this.fetchReplies = fetchReplies;
    }
}
