/*
 * Carries a registration by mobile number, made up of the password and its repeat, the SMS code
 * and the SMS verification token. All five fields are plain strings that the setters store
 * unchecked.
 */
package com.calvera.baselibrary.model.user.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 用户注册Command
 */
public class UserRegisterCommand extends BaseCommand {

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 密码
     */
    private String password;

    /**
     * 重复密码
     */
    private String passwordRepeat;

    /**
     * 短信验证码
     */
    private String smsValidCode;

    /**
     * 短信验证凭证
     */
    private String smsValidToken;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Named passwordRepeat here but repeatPassword in ChangePasswordCommand and
     * ResetPasswordCommand, so the bean property names differ between these commands.
     */
    public String getPasswordRepeat() {
        return passwordRepeat;
    }

    public void setPasswordRepeat(String passwordRepeat) {
        this.passwordRepeat = passwordRepeat;
    }

    public String getSmsValidCode() {
        return smsValidCode;
    }

    public void setSmsValidCode(String smsValidCode) {
        this.smsValidCode = smsValidCode;
    }

    public String getSmsValidToken() {
        return smsValidToken;
    }

    public void setSmsValidToken(String smsValidToken) {
        this.smsValidToken = smsValidToken;
    }
}
