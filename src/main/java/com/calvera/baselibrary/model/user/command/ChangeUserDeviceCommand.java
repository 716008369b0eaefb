/*
 * Pairs a user id with a new device id, the same kind of value UserBaseInfo keeps in deviceId;
 * both setters store values unchecked.
 */
package com.calvera.baselibrary.model.user.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 更改用户设备ID(推送)Command
 */
public class ChangeUserDeviceCommand extends BaseCommand {

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 设备ID
     */
    private String deviceId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
