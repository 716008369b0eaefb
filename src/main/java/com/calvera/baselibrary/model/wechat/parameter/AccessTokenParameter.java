/*
 * Request parameters for exchanging an authorization code for an access token: app id, app secret,
 * the code and a grant type.
 */
package com.calvera.baselibrary.model.wechat.parameter;

/**
 * 通过code获取access_token的请求参数(sns/oauth2/access_token)
 */
public class AccessTokenParameter {

    /**
     * 应用唯一标识
     */
    private String appid;

    /**
     * 应用密钥
     */
    private String secret;

    /**
     * 授权code
     */
    private String code;

    /**
     * 固定为authorization_code
     */
    private String grant_type = "authorization_code";

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The field starts as "authorization_code" from its initializer, so a new instance already
     * carries the required value; the setter can still replace it.
     */
    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }
}
