/*
 * Server record of an SMS code: mobile, code, scene and a creation time held as boxed Long
 * milliseconds, unlike the Date used in Media.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 短信验证流程：服务端为手机号生成的验证码
 */
public class SMSValidateSaga extends StringIdBaseEntity {

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 验证码
     */
    private String validCode;

    /**
     * 使用场景
     */
    private String scene;

    /**
     * 生成时间(毫秒)
     */
    private Long createDate;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Null when unset; convert it with new Date(value) only after a null check.
     */
    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }
}
