/*
 * Holds a user's mobile and email as plain strings under User.contactInfo; UserSetMobileCommand
 * carries the mobile a user binds.
 */
package com.calvera.baselibrary.model.user.entity;

/**
 * 用户联系方式
 */
public class UserContactInfo {
    /**
     * 手机号
     */
    private String mobile;

    /**
     * 邮箱
     */
    private String email;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
