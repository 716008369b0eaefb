/*
 * Binds a mobile number to a user who logs in by ID card number or member number. It carries the
 * SMS code together with both the SMS token and the flow id, which the register and reset commands
 * each carry only one of. It also holds the ID card and member numbers that identify the user.
 */
package com.calvera.baselibrary.model.user.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 为身份证号或会员编号登录的用户绑定手机号Command
 */
public class UserSetMobileCommand extends BaseCommand {

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 短信验证码
     */
    private String smsValidCode;

    /**
     * 短信验证凭证
     */
    private String smsValidToken;

    /**
     * 短信验证流程ID
     */
    private String sagaId;

    /**
     * 身份证号
     */
    private String idCard;

    /**
     * 会员编号
     */
    private String memberNo;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsValidCode() {
        return smsValidCode;
    }

    public void setSmsValidCode(String smsValidCode) {
        this.smsValidCode = smsValidCode;
    }

    public String getSmsValidToken() {
        return smsValidToken;
    }

    public void setSmsValidToken(String smsValidToken) {
        this.smsValidToken = smsValidToken;
    }

    public String getSagaId() {
        return sagaId;
    }

    public void setSagaId(String sagaId) {
        this.sagaId = sagaId;
    }

    /**
     * idCard and memberNo are independent fields, and the class does not require exactly one of
     * them to be set.
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }
}
