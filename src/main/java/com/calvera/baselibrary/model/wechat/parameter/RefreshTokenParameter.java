/*
 * Request parameters for refreshing a WeChat access token: app id, a grant type preset to
 * "refresh_token", and the refresh token to use.
 */
package com.calvera.baselibrary.model.wechat.parameter;

/**
 * 刷新access_token的请求参数(sns/oauth2/refresh_token)
 */
public class RefreshTokenParameter {

    /**
     * 应用唯一标识
     */
    private String appid;

    /**
     * 固定为refresh_token
     */
    private String grant_type = "refresh_token";

    /**
     * 通过access_token获取到的refresh_token
     */
    private String refresh_token;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Preset by the field initializer; setGrant_type can overwrite it.
     */
    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    /**
     * Must be set before use; unlike grant_type it has no initial value and starts as null.
     */
    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
