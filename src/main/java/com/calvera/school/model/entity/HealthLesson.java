/*
 * Lesson entity that belongs to one health special, with a title, intro, status and creation date.
 * praiseStatus is a primitive boolean, so when it is not set it reads as false rather than
 * unknown.
 */
package com.calvera.school.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 健康讲堂课程：属于一个专题，由若干课程项(媒体)组成
 */
public class HealthLesson extends StringIdBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 简介
     */
    private String intro;

    /**
     * 所属专题
     */
    private HealthSpecial special;

    /**
     * 课程状态
     */
    private HealthLessonStatus status;

    /**
     * 当前用户是否已点赞(查询时 fetchPraiseStatus 为 true 才返回)
     */
    private boolean praiseStatus;

    /**
     * 创建时间
     */
    private Date createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public HealthSpecial getSpecial() {
        return special;
    }

    public void setSpecial(HealthSpecial special) {
        this.special = special;
    }

    public HealthLessonStatus getStatus() {
        return status;
    }

    public void setStatus(HealthLessonStatus status) {
        this.status = status;
    }

    /**
     * False here can mean either "not praised" or "not fetched", because the field has no null
     * state.
     */
    public boolean getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(boolean praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
