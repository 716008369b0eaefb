/*
 * Request body that reports how long a user watched a conference's live stream.
 */
package com.calvera.conference.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 上传直播观看时长。
 */
public class ModifyConferenceLiveWatchTimeCommand extends BaseCommand {

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 观看时长(秒)
     */
    private int liveWatchTime;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public int getLiveWatchTime() {
        return liveWatchTime;
    }

    /**
     * The time is an int count of seconds, so an unset value is 0. For example, 90 minutes is sent
     * as 5400.
     */
    public void setLiveWatchTime(int liveWatchTime) {
        this.liveWatchTime = liveWatchTime;
    }
}
