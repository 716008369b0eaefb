/*
 * Carries the filter, fetch and ordering options of a member query as nullable fields with getters
 * and setters. Boxed Boolean and Integer types let each option stay null when unset, which is
 * distinct from false or zero. SpecialMemberFragment fills name, nameLike, fetchUser,
 * memberClassification and memberMark. Nested queries for the person, the organization and the
 * belonging organization (userQO, organizationQO, belongOrgQO), and id filters (userId,
 * belongOrgId), sit alongside the fetch flags.
 */
package com.calvera.membership.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerQO;

import java.util.Date;

/**
 * 会员查询条件
 */

public class MemberQO extends BaseQO<String> {

    //配置常量

    /**
     * 实名会员
     */
    public static final String TYPE_USER = "user";
    /**
     * 机构会员
     */
    public static final String TYPE_ORGNIZATION = "org";

    // 实体属性群


    /**
     * 是否查询实名会员中的具体人
     */
    private Boolean fetchUser;

    /**
     * Nested filter on the linked person; it is set independently of fetchUser.
     */
    private MedicalWorkerQO userQO;

    /**
     * Id filter on the linked person; nothing in this class ties it to userQO.
     */
    private String userId;


    /**
     * 是否查询机构会员中得具体机构
     */
    private Boolean fetchOrganization;

    /**
     * Nested filter on the organization; it is set independently of fetchOrganization.
     */
    private OrganizationQO organizationQO;


    /**
     * 是否查询所属机构
     */
    private Boolean fetchBelongOrg;

    private OrganizationQO belongOrgQO;

    /**
     * Id filter for the belonging organization, kept apart from belongOrgQO.
     */
    private String belongOrgId;

    /**
     * 会员名称
     */
    private String name;

    /**
     * Nullable flag paired with name; SpecialMemberFragment sets it to true only when a keyword is
     * given.
     */
    private Boolean nameLike;

    /**
     * 当前状态
     */
    private String currentStatus;

    /**
     * 会员类型
     */
    private String memberType;

    /**
     * 失效时间
     */
    private Date invalidDate;


    // 属性组


    /**
     * 排序常量(根据入会时间排序)
     */
    private Integer orderByJoinDate;

    /**
     * 排序常量(根据失效时间排序)
     */
    private Integer orderByInvalidDate;

    /**
     * 排序常量(根据状态排序)
     */
    private Integer orderByCurrentStatus;


    /**
     * 会员分类
     */
    private String memberClassification;

    /**
     * 会员标记
     */
    private String memberMark;


    // 属性访问器群


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public OrganizationQO getOrganizationQO() {
        return organizationQO;
    }

    public void setOrganizationQO(OrganizationQO organizationQO) {
        this.organizationQO = organizationQO;
    }

    public MedicalWorkerQO getUserQO() {
        return userQO;
    }

    public void setUserQO(MedicalWorkerQO userQO) {
        this.userQO = userQO;
    }

    public OrganizationQO getBelongOrgQO() {
        return belongOrgQO;
    }

    public void setBelongOrgQO(OrganizationQO belongOrgQO) {
        this.belongOrgQO = belongOrgQO;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it must handle null when fetchUser was
     * never set.
     */
    public Boolean getFetchUser() {
        return fetchUser;
    }

    public void setFetchUser(Boolean fetchUser) {
        this.fetchUser = fetchUser;
    }

    public Boolean getFetchOrganization() {
        return fetchOrganization;
    }

    public void setFetchOrganization(Boolean fetchOrganization) {
        this.fetchOrganization = fetchOrganization;
    }

    public Boolean getFetchBelongOrg() {
        return fetchBelongOrg;
    }

    public void setFetchBelongOrg(Boolean fetchBelongOrg) {
        this.fetchBelongOrg = fetchBelongOrg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getNameLike() {
        return nameLike;
    }

    public void setNameLike(Boolean nameLike) {
        this.nameLike = nameLike;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public Date getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(Date invalidDate) {
        this.invalidDate = invalidDate;
    }

    /**
     * The orderBy values are plain Integers whose meaning is not defined in this class; null
     * leaves that ordering unset.
     */
    public Integer getOrderByJoinDate() {
        return orderByJoinDate;
    }

    public void setOrderByJoinDate(Integer orderByJoinDate) {
        this.orderByJoinDate = orderByJoinDate;
    }

    public Integer getOrderByInvalidDate() {
        return orderByInvalidDate;
    }

    public void setOrderByInvalidDate(Integer orderByInvalidDate) {
        this.orderByInvalidDate = orderByInvalidDate;
    }

    public Integer getOrderByCurrentStatus() {
        return orderByCurrentStatus;
    }

    public void setOrderByCurrentStatus(Integer orderByCurrentStatus) {
        this.orderByCurrentStatus = orderByCurrentStatus;
    }

    public String getMemberClassification() {
        return memberClassification;
    }

    /**
     * Takes codes such as Member.TYPE_USER; MemberQO.TYPE_USER holds the same value.
     */
    public void setMemberClassification(String memberClassification) {
        this.memberClassification = memberClassification;
    }

    public String getMemberMark() {
        return memberMark;
    }

    /**
     * SpecialMemberFragment passes Member.TYPE_DIRECTOR here.
     */
    public void setMemberMark(String memberMark) {
        this.memberMark = memberMark;
    }

    public String getBelongOrgId() {
        return belongOrgId;
    }

    public void setBelongOrgId(String belongOrgId) {
        this.belongOrgId = belongOrgId;
    }
}
