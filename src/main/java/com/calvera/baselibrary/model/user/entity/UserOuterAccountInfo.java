/*
 * Holds a user's WeChat openId and refresh token as two independent strings; it extends no base
 * entity, carries no id, and both fields start null.
 */
package com.calvera.baselibrary.model.user.entity;

/**
 * 用户第三方账号信息
 */
public class UserOuterAccountInfo {

    /**
     * 微信openId
     */
    private String wxOpenId;

    /**
     * 微信刷新token
     */
    private String wxRefreshToken;

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getWxRefreshToken() {
        return wxRefreshToken;
    }

    public void setWxRefreshToken(String wxRefreshToken) {
        this.wxRefreshToken = wxRefreshToken;
    }
}
