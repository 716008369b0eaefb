/*
 * Holds the values for one sign-in operation on a conference. These are the conference id, the
 * join record the operation applies to, the operating user, an image id and a join type. Every
 * field is a plain string that starts null. Nothing here validates or links these values, so a
 * caller must set each one that the operation needs before the command is sent.
 */
package com.calvera.conference.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * @describe 操作会议签到记录
 */

public class OperateSignInCommand extends BaseCommand {

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 操作人
     */
    private String operatorUserId;

    /**
     * 会议参加记录ID
     */
    private String conferenceJoinRecordId;

    /**
     * 图片ID
     */
    private String imageId;

    /**
     * 参加类型
     */
    private String joinType;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getConferenceJoinRecordId() {
        return conferenceJoinRecordId;
    }

    public void setConferenceJoinRecordId(String conferenceJoinRecordId) {
        this.conferenceJoinRecordId = conferenceJoinRecordId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * A free-form string; no constants in this class restrict its values.
     */
    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }
}
