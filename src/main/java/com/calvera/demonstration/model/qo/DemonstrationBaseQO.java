/*
 * Carries the filter criteria for querying continuing-education bases, mirroring the application
 * record query without the applier, auditor and status filters. Name and institution each pair a
 * value with a fuzzy-match flag, two dates bound the creation time, and all fields are nullable
 * and stored as given.
 */
package com.calvera.demonstration.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

import java.util.Date;

/**
 * Extends BaseQO with a String type parameter, like the application record query.
 */
public class DemonstrationBaseQO extends BaseQO<String> {

    /**
     * 继教基地名称
     */
    private String name;

    /**
     *继教基地名称是否模糊查询
     */
    private Boolean nameLike;

    /**
     * 继教基地归属机构
     */
    private String institution;

    /**
     * 归属机构是否模糊查询
     */
    private Boolean institutionLike;

    /**
     *继教基地地址
     */
    private String address;


    /**
     * 创建时间大于等于
     */
    private Date geCreatedDate;

    /**
     * 创建时间小于等于
     */
    private Date leCreatedDate;

    /**
     * 按创建时间排序
     */
    private Integer orderByCreatedDate;

    /**
     * 删除标记
     */
    private Boolean remove;
    /**
     * Operating agency id filter, with no description of its own; stored as given.
     */
    private String operatingAgencyId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getNameLike() {
        return nameLike;
    }

    /**
     * Applies only together with name.
     */
    public void setNameLike(Boolean nameLike) {
        this.nameLike = nameLike;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public Boolean getInstitutionLike() {
        return institutionLike;
    }

    public void setInstitutionLike(Boolean institutionLike) {
        this.institutionLike = institutionLike;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getGeCreatedDate() {
        return geCreatedDate;
    }

    /**
     * The lower and upper creation-date bounds are not checked against each other.
     */
    public void setGeCreatedDate(Date geCreatedDate) {
        this.geCreatedDate = geCreatedDate;
    }

    public Date getLeCreatedDate() {
        return leCreatedDate;
    }

    public void setLeCreatedDate(Date leCreatedDate) {
        this.leCreatedDate = leCreatedDate;
    }

    public Integer getOrderByCreatedDate() {
        return orderByCreatedDate;
    }

    /**
     * Stored without a range check; null is allowed.
     */
    public void setOrderByCreatedDate(Integer orderByCreatedDate) {
        this.orderByCreatedDate = orderByCreatedDate;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public String getOperatingAgencyId() {
        return operatingAgencyId;
    }

    public void setOperatingAgencyId(String operatingAgencyId) {
        this.operatingAgencyId = operatingAgencyId;
    }
}
