/*
 * Plain holder for an organization's ID and display name. A Group references it and may leave it
 * null.
 */
package com.calvera.group.model.entity;

/**
 * 圈子所属的组织
 */
public class BelongOrg {

    /**
     * 组织id
     */
    private String domainId;

    /**
     * 组织名称
     */
    private String domainName;

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
