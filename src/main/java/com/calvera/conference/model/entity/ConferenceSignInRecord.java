/*
 * Records one sign-in of a user at a conference, tying it to the join record whose ID the manager
 * scanned and to that manager's user ID. The conference is held both as conferenceId and as a full
 * Conference object. Each is set through its own setter, and nothing here keeps the two in step.
 * The join type repeats the scene or live value, and the result is only success or overtime.
 */
package com.calvera.conference.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 会议签到记录。
 */
public class ConferenceSignInRecord extends StringIdBaseEntity {

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 签到的会议
     */
    private Conference conference;

    /**
     * 签到用户ID
     */
    private String userId;

    /**
     * 签到用户姓名
     */
    private String userName;

    /**
     * 参会记录ID
     */
    private String conferenceJoinRecordId;

    /**
     * 操作人(扫码的管理人员)ID
     */
    private String operatorUserId;

    /**
     * 参会方式：scene现场、live直播
     */
    private String joinType;

    /**
     * 签到结果：success签到成功、overtime签到超时
     */
    private String signResult;

    /**
     * 签到时间
     */
    private Date createDate;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    /**
     * Can be null when the record was loaded without its conference, for example when
     * ConferenceSignInRecordQO.fetchConference was not set. conferenceId is a separate field and
     * does not depend on this one.
     */
    public Conference getConference() {
        return conference;
    }

    public void setConference(Conference conference) {
        this.conference = conference;
    }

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

    public String getConferenceJoinRecordId() {
        return conferenceJoinRecordId;
    }

    public void setConferenceJoinRecordId(String conferenceJoinRecordId) {
        this.conferenceJoinRecordId = conferenceJoinRecordId;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getSignResult() {
        return signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    /**
     * The creation date is the sign-in time. The Date object is returned as stored, not copied.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
