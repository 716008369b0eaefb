/*
 * Groups a topic's display flag, review state and its collect and lesson counters; the search page
 * only asks for topics with show true and check status "approved".
 */
package com.calvera.school.model.entity;

/**
 * 专题状态
 */
public class HealthSpecialStatus {

    /**
     * 是否展示
     */
    private Boolean show;

    /**
     * 审核状态：wait 待审核，approved 已通过，reject 未通过
     */
    private String checkStatus;

    /**
     * 收藏数
     */
    private Integer collectNum;

    /**
     * 课程数
     */
    private Integer lessonNum;

    /**
     * Boxed, unlike the lesson status flag, so null means "not set" and unboxing it directly would
     * throw.
     */
    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public Integer getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(Integer collectNum) {
        this.collectNum = collectNum;
    }

    public Integer getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(Integer lessonNum) {
        this.lessonNum = lessonNum;
    }
}
