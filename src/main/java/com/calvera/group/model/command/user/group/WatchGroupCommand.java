/*
 * Request body that toggles one user's watch on one group. The cancel flag picks the direction.
 * Because it is a boxed Boolean it can also be left null, so set it explicitly for either action.
 */
package com.calvera.group.model.command.user.group;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 关注或取消关注圈子
 */
public class WatchGroupCommand extends BaseCommand {

    /**
     * 用户id
     */
    private String userId;

    /**
     * 圈子id
     */
    private String targetGroupId;

    /**
     * true 取消关注
     */
    private Boolean cancel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetGroupId() {
        return targetGroupId;
    }

    public void setTargetGroupId(String targetGroupId) {
        this.targetGroupId = targetGroupId;
    }

    public Boolean getCancel() {
        return cancel;
    }

    public void setCancel(Boolean cancel) {
        this.cancel = cancel;
    }
}
