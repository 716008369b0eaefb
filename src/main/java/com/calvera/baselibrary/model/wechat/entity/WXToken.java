/*
 * Holds one WeChat web-authorization token reply: the access token, its lifetime, the refresh
 * token, the user's openid and the granted scope.
 */
package com.calvera.baselibrary.model.wechat.entity;

/**
 * 微信网页授权access_token接口的应答(字段名与微信接口一致)
 */
public class WXToken {

    /**
     * 接口调用凭证
     */
    private String access_token;

    /**
     * access_token超时时间(秒)
     */
    private Long expires_in;

    /**
     * 用于刷新access_token
     */
    private String refresh_token;

    /**
     * 授权用户唯一标识
     */
    private String openid;

    /**
     * 用户授权的作用域
     */
    private String scope;

    /**
     * The accessors keep the underscore spelling (getAccess_token, setExpires_in), so property
     * names derived from them match the reply's keys.
     */
    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Lifetime in seconds counted from issue: for example a value of 7200 means the token lapses
     * 7,200,000 ms later.
     */
    public Long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(Long expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
