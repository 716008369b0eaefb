/*
 * Request body for joining a conference when no payment is needed: who joins, which conference,
 * on-site or live viewing, and the accommodation note. It only holds values. Nothing here checks
 * them, so callers must set what the server expects.
 */
package com.calvera.conference.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 申请参加会议(无需缴费时)。
 */
public class ApplyJoinConferenceCommand extends BaseCommand {

    /**
     * 报名用户ID
     */
    private String userId;

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 参会方式：scene现场、live直播
     */
    private String joinType;

    /**
     * 住宿情况
     */
    private String staySituation;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getJoinType() {
        return joinType;
    }

    /**
     * Expected values are scene or live, as the field's note lists.
     */
    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getStaySituation() {
        return staySituation;
    }

    public void setStaySituation(String staySituation) {
        this.staySituation = staySituation;
    }
}
