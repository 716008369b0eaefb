/*
 * Query conditions for conference guests, narrowed by the ID of their conference on top of what
 * BaseQO<String> provides.
 */
package com.calvera.conference.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 会议嘉宾查询条件。
 */
public class ConferenceExpertQO extends BaseQO<String> {

    /**
     * 会议ID
     */
    private String conferenceId;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }
}
