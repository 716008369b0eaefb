/*
 * Holds a lesson's display flag, review state and its play and praise counters as one value
 * object; the lesson adapter reads it to fill the counts and to label the author's show/hide
 * switch.
 */
package com.calvera.school.model.entity;

/**
 * 课程状态
 */
public class HealthLessonStatus {

    /**
     * 是否展示
     */
    private boolean show;

    /**
     * 审核状态：wait 待审核，approved 已通过，reject 未通过
     */
    private String checkStatus;

    /**
     * 播放次数
     */
    private Integer playNum;

    /**
     * 点赞数
     */
    private Integer praiseNum;

    /**
     * The field is primitive, so a status built without setting it reads as not shown.
     */
    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * May be null; the lesson adapter prints a null count as 0.
     */
    public Integer getPlayNum() {
        return playNum;
    }

    public void setPlayNum(Integer playNum) {
        this.playNum = playNum;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }
}
