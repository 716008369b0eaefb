/*
 * Holds a conference's registration and sign-in settings. There are two separate registration
 * windows, one for on-site attendance and one for the live stream, plus a capacity, an offline
 * sign-in flag and the sign-in dates. The sign-in dates are kept in two independent forms: a JSON
 * string and a parsed list of date segments. Setting one does not update the other, so code that
 * changes the dates must keep both consistent itself. Wrapper types are used throughout, so any
 * value, including the capacity and flag, may be null.
 */
package com.calvera.conference.model.entity;

import java.util.Date;
import java.util.List;

/**
 * 会议申请信息。
 */
public class ConferenceApplyInfo {

    /**
     * 申请开始日期
     */
    private Date applyBeginDate;

    /**
     * 申请截止时间
     */
    private Date applyEndDate;

    /**
     * 直播报名开始日期
     */
    private Date liveApplyBeginDate;

    /**
     * 直播报名截止时间
     */
    private Date liveApplyEndDate;

    /**
     * 最大参会人数。
     */
    private Integer allowJoinNum;

    /**
     * 是否线下签到
     */
    private Boolean offlineSignIn;

    /**
     * 签到日期（JSON）
     */
    private String signInDateJSON;

    /**
     * 会议流程
     */
    private List<String> conferenceFlowRules;

    /**
     * 签到日期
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

    public Date getLiveApplyBeginDate() {
        return liveApplyBeginDate;
    }

    public void setLiveApplyBeginDate(Date liveApplyBeginDate) {
        this.liveApplyBeginDate = liveApplyBeginDate;
    }

    public Date getLiveApplyEndDate() {
        return liveApplyEndDate;
    }

    public void setLiveApplyEndDate(Date liveApplyEndDate) {
        this.liveApplyEndDate = liveApplyEndDate;
    }

    /**
     * Null (not set) is distinct from 0; unboxing a null into an int throws NullPointerException.
     */
    public Integer getAllowJoinNum() {
        return allowJoinNum;
    }

    public void setAllowJoinNum(Integer allowJoinNum) {
        this.allowJoinNum = allowJoinNum;
    }

    /**
     * Null is possible; testing it directly in an if condition throws NullPointerException on
     * null.
     */
    public Boolean getOfflineSignIn() {
        return offlineSignIn;
    }

    public void setOfflineSignIn(Boolean offlineSignIn) {
        this.offlineSignIn = offlineSignIn;
    }

    /**
     * Raw text form of the sign-in dates, stored independently of signInDates below.
     */
    public String getSignInDateJSON() {
        return signInDateJSON;
    }

    public void setSignInDateJSON(String signInDateJSON) {
        this.signInDateJSON = signInDateJSON;
    }

    public List<String> getConferenceFlowRules() {
        return conferenceFlowRules;
    }

    public void setConferenceFlowRules(List<String> conferenceFlowRules) {
        this.conferenceFlowRules = conferenceFlowRules;
    }

    /**
     * Each inner list is one sign-in segment; the same shape is sent by
     * ModifyConferenceSignInDateCommand.
     */
    public List<List<Date>> getSignInDates() {
        return signInDates;
    }

    public void setSignInDates(List<List<Date>> signInDates) {
        this.signInDates = signInDates;
    }
}
