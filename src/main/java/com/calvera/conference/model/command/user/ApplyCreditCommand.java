/*
 * Request body for applying for a conference's credits, carrying only the conference ID besides
 * the inherited command fields.
 */
package com.calvera.conference.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 申请会议学分。
 */
public class ApplyCreditCommand extends BaseCommand {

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
