/*
 * Summarizes a learning's state with primitive fields, so missing values read as 0 or false rather
 * than null.
 */
package com.calvera.learning.model.entity;

/**
 * 学习(课程)状态
 */
public class LearningStatus {

    /**
     * 参加人数
     */
    private int joinNum;

    /**
     * 是否已结束(过期)
     */
    private boolean finish;

    /**
     * 课程总课数(资源的最大序号)
     */
    private int resourceMaxSort;

    /**
     * 是否可申领学分
     */
    private boolean applyPoint;

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    /**
     * A primitive boolean, exposed through a get-prefixed getter rather than an is-prefixed one.
     */
    public boolean getFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    /**
     * Highest lesson sort number, for example 12 when the lessons are numbered 1 to 12.
     */
    public int getResourceMaxSort() {
        return resourceMaxSort;
    }

    public void setResourceMaxSort(int resourceMaxSort) {
        this.resourceMaxSort = resourceMaxSort;
    }

    public boolean getApplyPoint() {
        return applyPoint;
    }

    public void setApplyPoint(boolean applyPoint) {
        this.applyPoint = applyPoint;
    }
}
