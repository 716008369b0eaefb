/*
 * Holds the data for changing a platform user's third-party account: the user id, the outer
 * channel, the third-party user id and its refresh token, all plain strings that start null.
 */
package com.calvera.baselibrary.model.user.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 更改用户第三方账号Command
 */
public class ChangeUserOuterAccountCommand extends BaseCommand {

    /**
     * The only channel constant defined here; outerChannel is not checked against it, so any
     * string can be set.
     */
    public static final String OUTER_CHANNEL_WX = "wx";

    /**
     * 平台用户ID
     */
    private String userId;

    /**
     * 外部渠道
     * 【OUTER_CHANNEL_WX：微信公众号】
     */
    private String outerChannel;

    /**
     * 第三方用户id
     */
    private String outerUserId;

    /**
     * 第三方刷新token
     */
    private String outerRefreshToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOuterChannel() {
        return outerChannel;
    }

    public void setOuterChannel(String outerChannel) {
        this.outerChannel = outerChannel;
    }

    public String getOuterUserId() {
        return outerUserId;
    }

    public void setOuterUserId(String outerUserId) {
        this.outerUserId = outerUserId;
    }

    public String getOuterRefreshToken() {
        return outerRefreshToken;
    }

    public void setOuterRefreshToken(String outerRefreshToken) {
        this.outerRefreshToken = outerRefreshToken;
    }
}
