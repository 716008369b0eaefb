/*
 * Describes a learning offering: the title, an HTML intro, the credit type and amount, the
 * sponsor, the validity window, cover images keyed by spec, and tuition in yuan and in points. It
 * is a plain bean, and it does not check one field against another, for example that the begin
 * date comes before the end date.
 */
package com.calvera.learning.model.entity;

import java.util.Date;
import java.util.Map;

/**
 * 学习(继续教育课程)基本信息
 */
public class LearningBaseInfo {

    /**
     * 标题
     */
    private String title;

    /**
     * 简介(HTML)
     */
    private String intro;

    /**
     * 学分类型，如 "I类学分"
     */
    private String scoreType;

    /**
     * 可获学分
     */
    private Double score;

    /**
     * 主办单位
     */
    private String sponsor;

    /**
     * 有效期开始
     */
    private Date beginDate;

    /**
     * 有效期结束
     */
    private Date endDate;

    /**
     * 封面：规格 -> 地址
     */
    private Map<String, String> titleSpecImageMap;

    /**
     * 学费(元)
     */
    private Double tuitionFee;

    /**
     * 学费(积分)
     */
    private Double tuitionFeePoint;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns HTML markup, which shows as formatted text only in a view that renders HTML.
     */
    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    /**
     * Boxed value that may be null; check it before unboxing. The same holds for both tuition
     * getters.
     */
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    /**
     * The date getters and setters share the stored Date objects rather than copying them.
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

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Maps a spec name to an image URL. The map itself may be null, so check it before looking up
     * keys.
     */
    public Map<String, String> getTitleSpecImageMap() {
        return titleSpecImageMap;
    }

    public void setTitleSpecImageMap(Map<String, String> titleSpecImageMap) {
        this.titleSpecImageMap = titleSpecImageMap;
    }

    public Double getTuitionFee() {
        return tuitionFee;
    }

    public void setTuitionFee(Double tuitionFee) {
        this.tuitionFee = tuitionFee;
    }

    public Double getTuitionFeePoint() {
        return tuitionFeePoint;
    }

    public void setTuitionFeePoint(Double tuitionFeePoint) {
        this.tuitionFeePoint = tuitionFeePoint;
    }
}
