/*
 * Models a platform user as a string-id entity that groups its data into nested objects for base
 * info, contact info, status, money and points accounts, and outer accounts. A few flat markers
 * sit alongside them. MedicalWorker and Visitor extend it, so any field added here reaches them
 * too.
 */
package com.calvera.baselibrary.model.user.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.va.entity.Account;

/**
 * 用户
 */
public class User extends StringIdBaseEntity {
    /**
     * 用户类型，如 "user"、"doctor"
     */
    private String userType;

    /**
     * 基本信息
     */
    private UserBaseInfo baseInfo;

    /**
     * 联系方式
     */
    private UserContactInfo contactInfo;

    /**
     * 状态
     */
    private UserStatus status;

    /**
     * 人民币账户
     */
    private Account accountRMB;

    /**
     * 积分账户
     */
    private Account accountPoint;

    /**
     * 第三方账号信息
     */
    private UserOuterAccountInfo outerAccountInfo;

    /**
     * 会员标识，如 "director"、"regular"
     */
    private String memberMark;

    /**
     * 是否联盟成员
     */
    private Boolean allianceMember;

    /**
     * 用户密钥
     */
    private String bvc;

    /**
     * userType and memberMark are free strings. The setters accept any value, so the sample values
     * in the field comments are not enforced.
     */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public UserBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(UserBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public UserContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(UserContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    /**
     * accountRMB and accountPoint share the Account type, so only the getter used tells the money
     * account from the points account.
     */
    public Account getAccountRMB() {
        return accountRMB;
    }

    public void setAccountRMB(Account accountRMB) {
        this.accountRMB = accountRMB;
    }

    public Account getAccountPoint() {
        return accountPoint;
    }

    public void setAccountPoint(Account accountPoint) {
        this.accountPoint = accountPoint;
    }

    public UserOuterAccountInfo getOuterAccountInfo() {
        return outerAccountInfo;
    }

    public void setOuterAccountInfo(UserOuterAccountInfo outerAccountInfo) {
        this.outerAccountInfo = outerAccountInfo;
    }

    public String getMemberMark() {
        return memberMark;
    }

    public void setMemberMark(String memberMark) {
        this.memberMark = memberMark;
    }

    /**
     * Returns the wrapper, which is null when the flag was never set; unboxing that null throws
     * NullPointerException.
     */
    public Boolean getAllianceMember() {
        return allianceMember;
    }

    public void setAllianceMember(Boolean allianceMember) {
        this.allianceMember = allianceMember;
    }

    public String getBvc() {
        return bvc;
    }

    public void setBvc(String bvc) {
        this.bvc = bvc;
    }
}
