/*
 * Query conditions for sign-in records, filtered by conference ID or by a nested ConferenceQO, and
 * by signing user. fetchConference asks for the full Conference to be loaded into each record's
 * conference field, which ConferenceSignInRecord keeps beside its conferenceId.
 */
package com.calvera.conference.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 会议签到记录查询条件。
 */
public class ConferenceSignInRecordQO extends BaseQO<String> {

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 签到的会议
     */
    private ConferenceQO conferenceQO;

    /**
     * 签到用户ID
     */
    private String userId;

    /**
     * 是否获取会议
     */
    private Boolean fetchConference;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public ConferenceQO getConferenceQO() {
        return conferenceQO;
    }

    public void setConferenceQO(ConferenceQO conferenceQO) {
        this.conferenceQO = conferenceQO;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getFetchConference() {
        return fetchConference;
    }

    public void setFetchConference(Boolean fetchConference) {
        this.fetchConference = fetchConference;
    }
}
