/*
 * Carries a request to change a conference's sign-in dates: the conference id plus a list of date
 * segments, each inner list being one segment. Fields start null, and the setters store the given
 * list reference as is.
 */
package com.calvera.conference.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

import java.util.Date;
import java.util.List;

/**
 * @describe 修改签到日期
 */

public class ModifyConferenceSignInDateCommand extends BaseCommand {

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 签到日期段
     */
    private List<List<Date>> signInDates;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    /**
     * Returns the stored list itself, so changes made by a caller also change this command.
     */
    public List<List<Date>> getSignInDates() {
        return signInDates;
    }

    public void setSignInDates(List<List<Date>> signInDates) {
        this.signInDates = signInDates;
    }
}
