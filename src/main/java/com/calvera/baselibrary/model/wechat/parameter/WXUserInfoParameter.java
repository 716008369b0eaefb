/*
 * Request parameters for the WeChat user-profile call: the access token, the user's openid and an
 * optional language.
 */
package com.calvera.baselibrary.model.wechat.parameter;

/**
 * 获取微信用户个人信息的请求参数(sns/userinfo)
 */
public class WXUserInfoParameter {

    /**
     * 调用凭证
     */
    private String access_token;

    /**
     * 普通用户的标识
     */
    private String openid;

    /**
     * 国家地区语言版本，可为空
     */
    private String lang;

    /**
     * Uses the same accessor naming as WXToken, so its access_token and openid values can be
     * copied straight across.
     */
    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Starts as null; no default language is set here.
     */
    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
