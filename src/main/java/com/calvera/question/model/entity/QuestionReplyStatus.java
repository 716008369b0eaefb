/*
 * Holds a reply's like count and whether the current user liked it. Both are wrapper types, so
 * either can be null when never set.
 */
package com.calvera.question.model.entity;

/**
 * 回复状态
 */
public class QuestionReplyStatus {

    /**
     * 点赞数
     */
    private Integer praiseNum;

    /**
     * 当前用户是否已点赞
     */
    private Boolean praise;

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }

    public Boolean getPraise() {
        return praise;
    }

    public void setPraise(Boolean praise) {
        this.praise = praise;
    }
}
