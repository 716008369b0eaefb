/*
 * Holds the WeChat user-profile reply: openid, nickname, sex code, avatar address and unionid.
 */
package com.calvera.baselibrary.model.wechat.entity;

/**
 * 微信用户个人信息(sns/userinfo接口的应答)
 */
public class WXUser {

    /**
     * 用户的标识
     */
    private String openid;

    /**
     * 用户昵称
     */
    private String nickname;

    /**
     * 性别：1男，2女
     */
    private Integer sex;

    /**
     * 用户头像
     */
    private String headimgurl;

    /**
     * 用户统一标识
     */
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * An Integer wrapper that holds the code as received; only 1 and 2 are described, and this
     * class neither maps nor checks the value.
     */
    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    /**
     * unionid and openid are separate fields; this class sets neither one from the other.
     */
    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
