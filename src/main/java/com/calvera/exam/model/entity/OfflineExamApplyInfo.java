/*
 * Holds the apply window, the seat limit and the sign-in periods of an offline exam.
 */
package com.calvera.exam.model.entity;

import java.util.Date;
import java.util.List;

/**
 * 线下考试报名信息
 */
public class OfflineExamApplyInfo {

    /**
     * 报名开始时间
     */
    private Date applyBeginDate;

    /**
     * 报名截止时间
     */
    private Date applyEndDate;

    /**
     * 允许参考人数
     */
    private Integer allowJoinNum;

    /**
     * 签到时间段，每段为[开始, 结束]
     */
    private List<List<Date>> signInDates;

    public Date getApplyBeginDate() {
        return applyBeginDate;
    }

    public void setApplyBeginDate(Date applyBeginDate) {
        this.applyBeginDate = applyBeginDate;
    }

    public Date getApplyEndDate() {
        return applyEndDate;
    }

    public void setApplyEndDate(Date applyEndDate) {
        this.applyEndDate = applyEndDate;
    }

    /**
     * allowJoinNum is a boxed Integer, so it may be null rather than zero.
     */
    public Integer getAllowJoinNum() {
        return allowJoinNum;
    }

    public void setAllowJoinNum(Integer allowJoinNum) {
        this.allowJoinNum = allowJoinNum;
    }

    /**
     * Each inner list is one period, with the begin time at index 0 and the end time at index 1;
     * for example, two sign-in periods give a list of two two-element lists.
     */
    public List<List<Date>> getSignInDates() {
        return signInDates;
    }

    public void setSignInDates(List<List<Date>> signInDates) {
        this.signInDates = signInDates;
    }
}
