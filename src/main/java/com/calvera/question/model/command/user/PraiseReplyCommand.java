/*
 * Carries one like or unlike action on a reply, chosen by the cancel flag, for either a logged-in
 * user or a device.
 */
package com.calvera.question.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 点赞/取消点赞回复
 */
public class PraiseReplyCommand extends BaseCommand {

    /**
     * 回复id
     */
    private String replyId;

    /**
     * 用户id；未登录时为设备id
     */
    private String userId;

    /**
     * true为取消点赞
     */
    private Boolean cancel;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Because cancel is a Boolean, it can be null as well as true or false, so readers must handle
     * the unset case.
     */
    public Boolean getCancel() {
        return cancel;
    }

    public void setCancel(Boolean cancel) {
        this.cancel = cancel;
    }
}
