/*
 * Query conditions for join records, filtered by the attending user and by a nested ConferenceQO
 * on the conference attended. Unlike ConferenceSignInRecordQO, it has no flag for fetching the
 * conference.
 */
package com.calvera.conference.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 会议参会记录查询条件。
 */
public class ConferenceJoinRecordQO extends BaseQO<String> {

    /**
     * 参会用户ID
     */
    private String userId;

    /**
     * 参加的会议
     */
    private ConferenceQO conferenceQO;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ConferenceQO getConferenceQO() {
        return conferenceQO;
    }

    public void setConferenceQO(ConferenceQO conferenceQO) {
        this.conferenceQO = conferenceQO;
    }
}
