/*
 * Describes one user's registration for a conference: the conference, both as an ID and as an
 * embedded object, the join mode, the review status and remark, accommodation, and when the user
 * registered. The four int counters describe the whole conference, not this single record: total
 * registrations and how many are waiting, approved or rejected. Every field is plain data with no
 * checks, so status strings and counts are taken exactly as received.
 */
package com.calvera.conference.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 会议报名记录。
 */
public class ConferenceApplyRecord extends StringIdBaseEntity {

    /**
     * 报名用户ID
     */
    private String userId;

    /**
     * 报名用户姓名
     */
    private String userName;

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 报名的会议
     */
    private Conference conference;

    /**
     * 参会方式：scene现场、live直播
     */
    private String joinType;

    /**
     * 审核状态：wait待审核、approved已通过、disapproved未通过、cancel已取消
     */
    private String status;

    /**
     * 审核意见
     */
    private String remark;

    /**
     * 住宿情况
     */
    private String staySituation;

    /**
     * 报名时间
     */
    private Date createDate;

    /**
     * 该会议报名记录总数
     */
    private int applyCount;

    /**
     * 该会议待审核记录数
     */
    private int waitCount;

    /**
     * 该会议已通过记录数
     */
    private int approvedCount;

    /**
     * 该会议未通过记录数
     */
    private int disapprovedCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public Conference getConference() {
        return conference;
    }

    public void setConference(Conference conference) {
        this.conference = conference;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Expected status strings are wait, approved, disapproved and cancel. Nothing here restricts
     * the value to these.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStaySituation() {
        return staySituation;
    }

    public void setStaySituation(String staySituation) {
        this.staySituation = staySituation;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * createDate is the registration time and stays null when absent.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getApplyCount() {
        return applyCount;
    }

    /**
     * The counters are plain ints, so a count that was never set reads as 0 and cannot be told
     * apart from a real zero.
     */
    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }

    public int getApprovedCount() {
        return approvedCount;
    }

    /**
     * No counter exists for cancel, so the wait, approved and disapproved counts can add up to
     * less than applyCount.
     */
    public void setApprovedCount(int approvedCount) {
        this.approvedCount = approvedCount;
    }

    public int getDisapprovedCount() {
        return disapprovedCount;
    }

    public void setDisapprovedCount(int disapprovedCount) {
        this.disapprovedCount = disapprovedCount;
    }
}
