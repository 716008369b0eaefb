/*
 * Holds one volunteer activity as returned by the activity query: text fields, holding time and
 * address, an image list, and the praise count with the current user's praise state. Instances are
 * plain beans filled through their setters, and none of the accessors copy or validate values.
 */
package com.calvera.activity.model.entity;

import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;
import java.util.List;

/**
 * 义诊活动
 */
public class VolunteerActivity extends StringIdBaseEntity {

    /**
     * 主题
     */
    private String title;

    /**
     * 简介
     */
    private String introduction;

    /**
     * 详细介绍(html)
     */
    private String content;

    /**
     * 主办方
     */
    private String sponsor;

    /**
     * 举办时间
     */
    private Date holdingTime;

    /**
     * 举办地址
     */
    private EmAddress address;

    /**
     * 活动图片
     */
    private List<Image> images;

    /**
     * 点赞数
     */
    private Integer praiseNum;

    /**
     * 当前用户是否已点赞
     */
    private boolean praiseStatus;

    /**
     * 发布时间
     */
    private Date createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    /**
     * Returns the same Date object that was set, so mutating it alters this entity.
     */
    public Date getHoldingTime() {
        return holdingTime;
    }

    public void setHoldingTime(Date holdingTime) {
        this.holdingTime = holdingTime;
    }

    public EmAddress getAddress() {
        return address;
    }

    public void setAddress(EmAddress address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this entity; it is
     * null until set.
     */
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    /**
     * Boxed, so a missing count reads as null rather than zero, and callers that display it need a
     * fallback.
     */
    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * The field is a primitive, so an entity whose status was never set reports false rather than
     * null.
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
