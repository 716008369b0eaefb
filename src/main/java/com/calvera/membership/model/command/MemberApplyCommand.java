/*
 * Carries a membership application as a plain bean with a getter and setter per field, storing
 * each value as given. memberClassification decides which organization field applies. belongOrgId
 * is for a personal member joining a branch, and orgId is for applying as an organization. The
 * applicant's name and mobile number go with either kind.
 */
package com.calvera.membership.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 入会申请命令
 */
public class MemberApplyCommand extends BaseCommand {

    /**
     * 申请人用户id
     */
    private String userId;

    /**
     * 会员分类：user 个人会员，org 机构会员
     */
    private String memberClassification;

    /**
     * 入会名称(个人姓名或机构名称)
     */
    private String memberName;

    /**
     * 联系电话
     */
    private String mobile;

    /**
     * 个人会员所要加入的分会(机构)id
     */
    private String belongOrgId;

    /**
     * 以机构入会时的机构id
     */
    private String orgId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberClassification() {
        return memberClassification;
    }

    public void setMemberClassification(String memberClassification) {
        this.memberClassification = memberClassification;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBelongOrgId() {
        return belongOrgId;
    }

    public void setBelongOrgId(String belongOrgId) {
        this.belongOrgId = belongOrgId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
