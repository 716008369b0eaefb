/*
 * Carries a password reset by SMS, made up of the mobile number, the new password twice, the SMS
 * code and the id of its verification flow. Unlike UserRegisterCommand it names the flow by sagaId
 * and has no smsValidToken.
 */
package com.calvera.baselibrary.model.user.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 通过短信验证码重置密码Command
 */
public class ResetPasswordCommand extends BaseCommand {

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 新密码
     */
    private String newPassword;

    /**
     * 重复新密码
     */
    private String repeatPassword;

    /**
     * 短信验证码
     */
    private String smsValidCode;

    /**
     * 短信验证流程ID
     */
    private String sagaId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * Kept as a separate string. This class never compares it with newPassword, so a mismatch is
     * passed on untouched.
     */
    public String getRepeatPassword() {
        return repeatPassword;
    }

    public void setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
    }

    public String getSmsValidCode() {
        return smsValidCode;
    }

    public void setSmsValidCode(String smsValidCode) {
        this.smsValidCode = smsValidCode;
    }

    public String getSagaId() {
        return sagaId;
    }

    public void setSagaId(String sagaId) {
        this.sagaId = sagaId;
    }
}
