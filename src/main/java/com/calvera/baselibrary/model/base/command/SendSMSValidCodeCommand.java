/*
 * Request body for sending an SMS code: a mobile number and a scene, on top of the head inherited
 * from BaseCommand.
 */
package com.calvera.baselibrary.model.base.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 发送短信验证码Command
 */
public class SendSMSValidCodeCommand extends BaseCommand {

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 使用场景，如 "register"、"reset_password"
     */
    private String scene;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Scene is free text; nothing here limits it to the values named in the field comment.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }
}
