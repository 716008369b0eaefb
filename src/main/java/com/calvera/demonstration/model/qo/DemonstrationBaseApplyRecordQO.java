/*
 * Carries the filter criteria for querying continuing-education base application records, on top
 * of whatever BaseQO with a String type parameter provides. Each criterion is a nullable object
 * field, so a filter can be left unset. Name and institution each pair a value with a Boolean
 * choosing fuzzy matching, and two dates bound the creation time from both sides. The setters
 * store values as given; turning them into a query is left to the code that consumes this object.
 */
package com.calvera.demonstration.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

import java.util.Date;

/**
 * 继续教育基地申请记录 QO
 */
public class DemonstrationBaseApplyRecordQO extends BaseQO<String> {

    /**
     * 申请人ID
     */
    private String applierId;

    /**
     * 是否带出申请人
     */
    private Boolean fetchApplier;

    /**
     * 基地名称
     */
    private String name;

    /**
     * 基地名称是否模糊查询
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
     * 审核人ID
     */
    private String auditorId;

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
     * 申请状态
     */
    private String status;

    /**
     * Operating agency id filter, the one field here without its own description; stored as given.
     */
    private String operatingAgencyId;

    public String getApplierId() {
        return applierId;
    }

    public void setApplierId(String applierId) {
        this.applierId = applierId;
    }

    public Boolean getFetchApplier() {
        return fetchApplier;
    }

    /**
     * Nullable; the object does not decide what an unset value means.
     */
    public void setFetchApplier(Boolean fetchApplier) {
        this.fetchApplier = fetchApplier;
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

    /**
     * Only affects the name criterion; it has no effect on its own meaning without a name set.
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

    /**
     * Pairs with institution in the same way nameLike pairs with name.
     */
    public void setInstitutionLike(Boolean institutionLike) {
        this.institutionLike = institutionLike;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public Date getGeCreatedDate() {
        return geCreatedDate;
    }

    /**
     * No check that geCreatedDate is not after leCreatedDate; an inverted range is stored
     * unchanged.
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
     * Any Integer, including null, is accepted without a range check.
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

    public String getStatus() {
        return status;
    }

    /**
     * Status is a free string; no set of allowed values is checked here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperatingAgencyId() {
        return operatingAgencyId;
    }

    public void setOperatingAgencyId(String operatingAgencyId) {
        this.operatingAgencyId = operatingAgencyId;
    }
}
