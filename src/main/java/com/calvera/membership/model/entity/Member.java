/*
 * Holds one membership record as plain fields with getters and setters, together with the string
 * codes used to fill or compare those fields. A record can reference a person (user), an
 * organization it joined through (org), and the unit it belongs to (belongOrg and belongOrgName),
 * along with dates, status, type and duties. SpecialMemberFragment passes TYPE_USER and
 * TYPE_DIRECTOR as query values for memberClassification and memberMark, and it reads getUser() to
 * open a detail screen.
 */
package com.calvera.membership.model.entity;

import com.calvera.baselibrary.model.base.entity.OperatingAgencyDataEntity;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.entity.OrganizationMemberTitle;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;

import java.util.Date;
import java.util.Set;

/**
 * 会员实体
 */

public class Member extends OperatingAgencyDataEntity {

    // 配置常量
    /**
     * 普通会员类型
     */
    public static final String TYPE_USER = "user";
    /**
     * Holds the same value as MemberQO.TYPE_ORGNIZATION, just as TYPE_USER matches
     * MemberQO.TYPE_USER.
     */
    public static final String TYPE_OIG = "org";

    /**
     * Used as a mark value rather than a classification: SpecialMemberFragment passes it to
     * setMemberMark so that only these members are listed.
     */
    public static final String TYPE_DIRECTOR = "director";


    /**
     * 会员类型
     */
    public static final String TYPE_REGULAR = "regular";//正式
    /**
     * These codes are plain strings compared by value; this class does not reject a memberType
     * outside regular, forever and temporary.
     */
    public static final String TYPE_FOREVER = "forever";//永久
    public static final String TYPE_TEMPORARY = "temporary";//临时


    /**
     * 会员状态
     */
    public static final String STATUS_NORMAL = "normal";//正常
    /**
     * Status codes for currentStatus. invalidDate is stored separately, and nothing in this class
     * keeps the two in step.
     */
    public static final String STATUS_INVALID = "invalid";//过期

    /**
     * 实名会员
     */
    private MedicalWorker user;

    /**
     * 以机构入会
     */
    private Organization org;

    /**
     * 当前状态
     */
    private String currentStatus;

    /**
     * 入会时间
     */
    private Date joinDate;

    /**
     * 失效时间
     */
    private Date invalidDate;

    /**
     * 会员类型
     */
    private String memberType;

    /**
     * 备注
     */
    private String remark;

    /**
     * 会员分类
     */
    private String memberClassification;

    /**
     * 会员标记
     */
    private String memberMark;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 会员名字
     */
    private String memberName;

    /**
     * 所属单位
     */
    private Organization belongOrg;

    /**
     * 所属单位名称
     */
    private String belongOrgName;

    /**
     * 职务
     */
    private Set<OrganizationMemberTitle> dutySet;


    /**
     * 会员编号
     */
    private String memberNo;


    // 属性访问器群


    public MedicalWorker getUser() {
        // May be null; SpecialMemberFragment checks for null before reading the user id.
        return user;
    }

    public void setUser(MedicalWorker user) {
        this.user = user;
    }

    public Organization getOrg() {
        return org;
    }

    public void setOrg(Organization org) {
        this.org = org;
    }

    public Organization getBelongOrg() {
        return belongOrg;
    }

    /**
     * belongOrg and belongOrgName are set independently, so setting one does not update the other.
     */
    public void setBelongOrg(Organization belongOrg) {
        this.belongOrg = belongOrg;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public Date getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(Date joinDate) {
        this.joinDate = joinDate;
    }

    public Date getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(Date invalidDate) {
        this.invalidDate = invalidDate;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getMemberMark() {
        return memberMark;
    }

    public void setMemberMark(String memberMark) {
        this.memberMark = memberMark;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getBelongOrgName() {
        return belongOrgName;
    }

    public void setBelongOrgName(String belongOrgName) {
        this.belongOrgName = belongOrgName;
    }

    public Set<OrganizationMemberTitle> getDutySet() {
        // Returns the stored set itself, so changes made through it affect this member.
        return dutySet;
    }

    public void setDutySet(Set<OrganizationMemberTitle> dutySet) {
        this.dutySet = dutySet;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }
}
