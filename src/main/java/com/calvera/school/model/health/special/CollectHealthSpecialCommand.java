/*
 * Toggle request for collecting a topic: one request collects it when it is not yet collected and
 * removes the collection otherwise, and the returned cancel flag says which happened. The
 * collector is identified by user id, or by device id for guests.
 */
package com.calvera.school.model.health.special;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 收藏/取消收藏专题：已收藏时取消；返回时 cancel 为 true 表示收藏已取消
 */
public class CollectHealthSpecialCommand extends BaseCommand {

    /**
     * 专题id
     */
    private String healthSpecialId;

    /**
     * 收藏者id(用户id或设备id)
     */
    private String userId;

    /**
     * true为收藏已取消
     */
    private boolean cancel;

    public String getHealthSpecialId() {
        return healthSpecialId;
    }

    public void setHealthSpecialId(String healthSpecialId) {
        this.healthSpecialId = healthSpecialId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
