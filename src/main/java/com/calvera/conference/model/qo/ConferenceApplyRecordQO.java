/*
 * Query conditions for apply records. Records can be filtered by user, by review status (wait,
 * approved, disapproved or cancel) and by a nested ConferenceQO on the conference applied to.
 * fetchConference asks for each record's conference to be loaded as well. dataUseScene names the
 * screen the data is for, such as my_apply_conference.
 */
package com.calvera.conference.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 会议报名记录查询条件。
 */
public class ConferenceApplyRecordQO extends BaseQO<String> {

    /**
     * 报名用户ID
     */
    private String userId;

    /**
     * 审核状态：wait、approved、disapproved、cancel
     */
    private String status;

    /**
     * 报名的会议
     */
    private ConferenceQO conferenceQO;

    /**
     * 是否获取会议
     */
    private Boolean fetchConference;

    /**
     * 数据使用场景，如my_apply_conference(我报名的会议)
     */
    private String dataUseScene;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ConferenceQO getConferenceQO() {
        return conferenceQO;
    }

    public void setConferenceQO(ConferenceQO conferenceQO) {
        this.conferenceQO = conferenceQO;
    }

    /**
     * Boxed, so it has three states: true, false or unset.
     */
    public Boolean getFetchConference() {
        return fetchConference;
    }

    public void setFetchConference(Boolean fetchConference) {
        this.fetchConference = fetchConference;
    }

    public String getDataUseScene() {
        return dataUseScene;
    }

    public void setDataUseScene(String dataUseScene) {
        this.dataUseScene = dataUseScene;
    }
}
