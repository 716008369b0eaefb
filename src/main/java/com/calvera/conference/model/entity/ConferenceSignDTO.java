/*
 * Pairs one sign-in time window with the current user's result for it, where the result is
 * no_sign, success or overtime as the field comment lists. The bounds are Date objects, returned
 * as stored and not copied.
 */
package com.calvera.conference.model.entity;

import java.util.Date;

/**
 * 会议签到时间段及当前用户在该时间段的签到结果。
 */
public class ConferenceSignDTO {

    /**
     * 签到开始时间
     */
    private Date startTime;

    /**
     * 签到结束时间
     */
    private Date endTime;

    /**
     * 签到结果：no_sign未签到、success签到成功、overtime签到超时
     */
    private String signResult;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * no_sign exists only here; ConferenceSignInRecord results are limited to success or overtime.
     */
    public String getSignResult() {
        return signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }
}
