/*
 * Holds the identity used for an IM login: user id, app key, token and login auth type.
 * SDKCoreHelper.onInitialized copies these values into the SDK login params. All fields are
 * mutable, and toString turns the whole object into JSON.
 */
package com.calvera.im.core;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 当前登录IM的用户：IM账号(手机号)、应用key与token、登录验证方式
 */
public class ClientUser {

    private String userId;

    private String appKey;

    private String appToken;

    /**
     * NORMAL_AUTH applies unless a caller sets another auth type.
     */
    private ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public ECInitParams.LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
    }

    /**
     * 以JSON保存到偏好设置
     */
    @Override
    public String toString() {
        // JsonUtils serialises every field, so renaming a field changes the JSON that toString
        // produces.
        return JsonUtils.toJson(this);
    }
}
