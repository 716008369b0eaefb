/*
 * Tracks one user's progress in one learning: the lessons finished so far, whether all lessons are
 * finished, and whether credit has been claimed.
 */
package com.calvera.learning.model.entity;

/**
 * 用户学习进度
 */
public class UserLearningSchedule {

    /**
     * 学习id
     */
    private String learningId;

    /**
     * 学习
     */
    private Learning learning;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 已学完的课数
     */
    private int currentFinishSort;

    /**
     * 是否已学完全部课程
     */
    private Boolean finish;

    /**
     * 是否已申领学分
     */
    private Boolean applyPoint;

    public String getLearningId() {
        return learningId;
    }

    public void setLearningId(String learningId) {
        this.learningId = learningId;
    }

    public Learning getLearning() {
        return learning;
    }

    public void setLearning(Learning learning) {
        this.learning = learning;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Primitive int that is 0 when unset. For example, 3 against a LearningStatus resourceMaxSort
     * of 12 leaves 9 lessons to go.
     */
    public int getCurrentFinishSort() {
        return currentFinishSort;
    }

    public void setCurrentFinishSort(int currentFinishSort) {
        this.currentFinishSort = currentFinishSort;
    }

    /**
     * Boxed Boolean, unlike the int count, so null must be handled before unboxing; applyPoint is
     * the same.
     */
    public Boolean getFinish() {
        return finish;
    }

    public void setFinish(Boolean finish) {
        this.finish = finish;
    }

    public Boolean getApplyPoint() {
        return applyPoint;
    }

    public void setApplyPoint(Boolean applyPoint) {
        this.applyPoint = applyPoint;
    }
}
