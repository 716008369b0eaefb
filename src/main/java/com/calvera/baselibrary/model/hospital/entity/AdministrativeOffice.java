/*
 * Office node with an inherited String id, a name, a nullable removal flag and a list of child
 * offices of the same type, so offices form a tree of any depth.
 */
package com.calvera.baselibrary.model.hospital.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.List;

/**
 * 科室
 */
public class AdministrativeOffice extends StringIdBaseEntity {

    /**
     * 科室名
     */
    private String name;

    /**
     * 是否已删除
     */
    private Boolean remove;

    /**
     * 子科室
     */
    private List<AdministrativeOffice> childOffices;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public List<AdministrativeOffice> getChildOffices() {
        return childOffices;
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * show through this office.
     */
    public void setChildOffices(List<AdministrativeOffice> childOffices) {
        this.childOffices = childOffices;
    }
}
