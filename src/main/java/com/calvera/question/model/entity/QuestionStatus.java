/*
 * Holds the changing state of a question: a removal flag, reply and collect counts, whether the
 * current user collected it, and the status string seen by the asker.
 */
package com.calvera.question.model.entity;

/**
 * 问题状态
 */
public class QuestionStatus {

    /**
     * 是否已删除
     */
    private boolean remove;

    /**
     * 回复数
     */
    private Integer replyNum;

    /**
     * 当前用户是否已收藏(查询时带 loginUserId 与 fetchCollectStatus)
     */
    private boolean collect;

    /**
     * 收藏数
     */
    private Integer collectNum;

    /**
     * 提问者视角的状态："wait" 待回复，"replied" 已回复
     */
    private String userStatus;

    /**
     * remove and collect are primitive booleans, so they default to false and can never be null,
     * while the counts are Integers that read as null until set.
     */
    public boolean getRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public Integer getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(Integer replyNum) {
        this.replyNum = replyNum;
    }

    public boolean getCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public Integer getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(Integer collectNum) {
        this.collectNum = collectNum;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
