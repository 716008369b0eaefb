/*
 * Holds one user's attendance at a conference as a plain bean, linking the conference, the user
 * and the apply record it was created from. The join type uses the same scene and live strings as
 * the sign-in records and the per-user status. The live watch time is a boxed Integer counted in
 * seconds, so it can be null as well as zero.
 */
package com.calvera.conference.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Map;

/**
 * 会议参会记录：报名审核通过后生成，其ID即签到二维码的内容。
 */
public class ConferenceJoinRecord extends StringIdBaseEntity {

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 参会用户ID
     */
    private String userId;

    /**
     * 对应的报名记录ID
     */
    private String conferenceApplyRecordId;

    /**
     * 参会方式：scene现场、live直播
     */
    private String joinType;

    /**
     * 直播观看时长(秒)
     */
    private Integer liveWatchTime;

    /**
     * 参会用户头像：规格 -> 地址
     */
    private Map<String, String> specImageMap;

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

    public String getConferenceApplyRecordId() {
        return conferenceApplyRecordId;
    }

    public void setConferenceApplyRecordId(String conferenceApplyRecordId) {
        this.conferenceApplyRecordId = conferenceApplyRecordId;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    /**
     * The value is in seconds, not minutes, and is null when never set, so callers adding to it
     * must check for null first.
     */
    public Integer getLiveWatchTime() {
        return liveWatchTime;
    }

    public void setLiveWatchTime(Integer liveWatchTime) {
        this.liveWatchTime = liveWatchTime;
    }

    /**
     * Returns the stored map itself, so changes made through the result show up in this record.
     */
    public Map<String, String> getSpecImageMap() {
        return specImageMap;
    }

    public void setSpecImageMap(Map<String, String> specImageMap) {
        this.specImageMap = specImageMap;
    }
}
