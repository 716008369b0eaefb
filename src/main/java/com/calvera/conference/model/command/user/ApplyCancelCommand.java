/*
 * Request body for cancelling a conference registration, naming the conference by ID on top of the
 * inherited command fields.
 */
package com.calvera.conference.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 取消会议报名。
 */
public class ApplyCancelCommand extends BaseCommand {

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
