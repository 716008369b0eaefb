/*
 * Registers a visitor from nothing but a device id; unlike the registration commands it carries no
 * mobile or password.
 */
package com.calvera.baselibrary.model.user.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 游客注册Command
 */
public class CreateVisitorCommand extends BaseCommand {

    /**
     * 设备ID
     */
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
