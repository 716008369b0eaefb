/*
 * Holds a vote activity's descriptive fields: title, introduction, rule text, start and end time,
 * and image.
 */
package com.calvera.vote.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import java.util.Date;

/**
 * 投票活动基本信息
 */
public class VoteActivityBaseInfo {

    /**
     * 标题
     */
    private String title;

    /**
     * 活动介绍
     */
    private String intro;

    /**
     * 投票规则
     */
    private String ruleIntro;

    /**
     * 开始时间
     */
    private Date beginDate;

    /**
     * 结束时间
     */
    private Date endDate;

    /**
     * 活动图片
     */
    private Image image;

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

    public String getRuleIntro() {
        return ruleIntro;
    }

    public void setRuleIntro(String ruleIntro) {
        this.ruleIntro = ruleIntro;
    }

    /**
     * Returns the stored Date itself, so changing the returned object changes this instance.
     */
    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Stores the given Date itself, not a copy.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
