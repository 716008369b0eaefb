/*
 * Carries a password change for one user, made up of the user id, the old password and the new
 * password entered twice.
 */
package com.calvera.baselibrary.model.user.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 修改密码Command
 */
public class ChangePasswordCommand extends BaseCommand {

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 旧密码
     */
    private String oldPassword;

    /**
     * 新密码
     */
    private String newPassword;

    /**
     * 重复新密码
     */
    private String repeatPassword;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * Only holds the second entry, and nothing in this class compares it with newPassword. The
     * same value is named passwordRepeat in UserRegisterCommand, so shared code cannot rely on one
     * getter name for both commands.
     */
    public String getRepeatPassword() {
        return repeatPassword;
    }

    public void setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
    }
}
