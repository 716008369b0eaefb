/*
 * Describes one assistant of a conference as a plain bean: the conference it belongs to, the
 * user's ID, and the name and mobile number shown for that user. The fields are filled only
 * through setters, and nothing here checks that they agree with each other.
 */
package com.calvera.conference.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 会议管理人员(助理)。
 */
public class ConferenceManager extends StringIdBaseEntity {

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 管理人员用户ID
     */
    private String userId;

    /**
     * 管理人员姓名
     */
    private String userName;

    /**
     * 管理人员手机号
     */
    private String mobile;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
