/*
 * Holds a login attempt as a login name and a password. The one loginName field takes any of the
 * three identifier kinds, and nothing here records which kind was entered.
 */
package com.calvera.baselibrary.model.user.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 用户登录Command
 */
public class UserLoginCommand extends BaseCommand {

    /**
     * 登录名：手机号、身份证号或会员编号
     */
    private String loginName;

    /**
     * 密码
     */
    private String password;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
