/*
 * Holds the descriptive and pricing part of an offline exam: title, place, schedule, duration,
 * texts, fees, pass mark, skill position and an optional questionnaire. skillPositionId is the
 * field that the list fragment filters on through OfflineExamQO.setSkillPositionId.
 */
package com.calvera.exam.model.entity;

import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baselibrary.model.knowledge.entity.questionnaire.KBQuestionnaire;
import java.util.Date;

/**
 * 线下考试基本信息
 */
public class OfflineExamBaseInfo {

    /**
     * 考试标题
     */
    private String title;

    /**
     * 考试地点
     */
    private EmAddress address;

    /**
     * 考试开始时间
     */
    private Date beginDate;

    /**
     * 考试结束时间
     */
    private Date endDate;

    /**
     * 考试时长（分钟）
     */
    private Integer examMinute;

    /**
     * 考试介绍（HTML）
     */
    private String intro;

    /**
     * 考后须知与建议
     */
    private String advice;

    /**
     * 是否在线缴费
     */
    private Boolean onlineSale;

    /**
     * 报名费（元）
     */
    private Double examinationFee;

    /**
     * 报名费（积分）
     */
    private Double examinationPointFee;

    /**
     * 及格分数
     */
    private Double passScore;

    /**
     * 所属技能岗位ID
     */
    private String skillPositionId;

    /**
     * 线上考试的试卷
     */
    private KBQuestionnaire kbQuestionnaire;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public EmAddress getAddress() {
        return address;
    }

    public void setAddress(EmAddress address) {
        this.address = address;
    }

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
     * The duration is stored apart from beginDate and endDate; for example, a 90-minute exam can
     * sit inside a 9:00 to 12:00 window.
     */
    public Integer getExamMinute() {
        return examMinute;
    }

    public void setExamMinute(Integer examMinute) {
        this.examMinute = examMinute;
    }

    /**
     * intro is HTML, so it must be rendered as markup rather than shown as plain text.
     */
    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    /**
     * onlineSale is a boxed Boolean, so null is neither true nor false, and unboxing it without a
     * check throws.
     */
    public Boolean getOnlineSale() {
        return onlineSale;
    }

    public void setOnlineSale(Boolean onlineSale) {
        this.onlineSale = onlineSale;
    }

    /**
     * The fee in yuan and the fee in points are separate fields, and either or both may be null.
     */
    public Double getExaminationFee() {
        return examinationFee;
    }

    public void setExaminationFee(Double examinationFee) {
        this.examinationFee = examinationFee;
    }

    public Double getExaminationPointFee() {
        return examinationPointFee;
    }

    public void setExaminationPointFee(Double examinationPointFee) {
        this.examinationPointFee = examinationPointFee;
    }

    /**
     * passScore is a Double, so a fractional pass mark such as 59.5 fits.
     */
    public Double getPassScore() {
        return passScore;
    }

    public void setPassScore(Double passScore) {
        this.passScore = passScore;
    }

    public String getSkillPositionId() {
        return skillPositionId;
    }

    public void setSkillPositionId(String skillPositionId) {
        this.skillPositionId = skillPositionId;
    }

    /**
     * kbQuestionnaire may be null when no paper is attached to the exam.
     */
    public KBQuestionnaire getKbQuestionnaire() {
        return kbQuestionnaire;
    }

    public void setKbQuestionnaire(KBQuestionnaire kbQuestionnaire) {
        this.kbQuestionnaire = kbQuestionnaire;
    }
}
