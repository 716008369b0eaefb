// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): the login parameters.
package com.yuntongxun.ecsdk;

public class ECInitParams {

    public enum LoginAuthType {
        NORMAL_AUTH, PASSWORD_AUTH, MD5_TOKEN_AUTH
    }

    public enum LoginMode {
        AUTO, FORCE_LOGIN
    }

    private String userid;
    private String appKey;
    private String token;
    private LoginMode mode = LoginMode.AUTO;
    private LoginAuthType authType = LoginAuthType.NORMAL_AUTH;

    private ECInitParams() {
    }

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    /** A login needs a user id, an app key and a token. */
    public boolean validate() {
        return userid != null && !userid.isEmpty() && appKey != null && !appKey.isEmpty() && token != null && !token.isEmpty();
    }
}
