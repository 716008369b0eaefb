/*
 * Carries the request body for praising a volunteer activity or withdrawing that praise; the
 * caller sets the user or device id, the activity id and the cancel flag before sending it.
 */
package com.calvera.activity.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 为义诊活动点赞或取消点赞
 */
public class CreateVolunteerActivityPraiseRecordCommand extends BaseCommand {

    /**
     * 用户id(未登录时为设备id)
     */
    private String userId;

    /**
     * 义诊活动id
     */
    private String volunteerActivityId;

    /**
     * true 取消点赞
     */
    private Boolean cancel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVolunteerActivityId() {
        return volunteerActivityId;
    }

    public void setVolunteerActivityId(String volunteerActivityId) {
        this.volunteerActivityId = volunteerActivityId;
    }

    /**
     * Returns the boxed flag unchanged, so it is null when never set.
     */
    public Boolean getCancel() {
        return cancel;
    }

    public void setCancel(Boolean cancel) {
        this.cancel = cancel;
    }
}
