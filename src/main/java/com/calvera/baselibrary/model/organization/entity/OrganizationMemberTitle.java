/*
 * Holds one title that an organization member can hold, as a single name on top of the string-id
 * base entity.
 */
package com.calvera.baselibrary.model.organization.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 机构会员职务(会长、理事等)
 */
public class OrganizationMemberTitle extends StringIdBaseEntity {

    /**
     * 职务名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
