/*
 * Request body for adding a manager to a conference: the acting user, the conference, and the
 * person to add.
 */
package com.calvera.conference.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 添加会议管理人员。
 */
public class CreateConferenceManagerCommand extends BaseCommand {

    /**
     * 操作人ID
     */
    private String operateUserId;

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 被添加人员的手机号
     */
    private String managerUserMobile;

    public String getOperateUserId() {
        return operateUserId;
    }

    public void setOperateUserId(String operateUserId) {
        this.operateUserId = operateUserId;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getManagerUserMobile() {
        return managerUserMobile;
    }

    /**
     * The person being added is identified only by mobile number, not by user ID, and no format
     * check happens here.
     */
    public void setManagerUserMobile(String managerUserMobile) {
        this.managerUserMobile = managerUserMobile;
    }
}
