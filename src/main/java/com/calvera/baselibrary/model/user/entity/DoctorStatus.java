/*
 * Gathers a doctor's running figures: total honoraria income, reply count, average score and
 * praise count. Every field is a wrapper type, so any figure is null when never filled. Code doing
 * arithmetic must check for null before unboxing.
 */
package com.calvera.baselibrary.model.user.entity;

/**
 * 医生状态
 */
public class DoctorStatus {
    /**
     * 累计酬金收入
     */
    private Double totalHonorariaIncome;

    /**
     * 回复数
     */
    private Integer replyNum;

    /**
     * 平均评分
     */
    private Double avgScore;

    /**
     * 点赞数
     */
    private Integer praiseNum;

    public Double getTotalHonorariaIncome() {
        return totalHonorariaIncome;
    }

    public void setTotalHonorariaIncome(Double totalHonorariaIncome) {
        this.totalHonorariaIncome = totalHonorariaIncome;
    }

    public Integer getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(Integer replyNum) {
        this.replyNum = replyNum;
    }

    /**
     * A Double, so a fractional value such as 4.5 fits, while the score fields in DoctorComment
     * and CreateDoctorCommentCommand are Integer.
     */
    public Double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(Double avgScore) {
        this.avgScore = avgScore;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }
}
