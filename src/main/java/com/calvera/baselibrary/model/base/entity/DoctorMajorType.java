/*
 * Doctor specialty category: a string id and a name.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 医生专业类别
 */
public class DoctorMajorType extends StringIdBaseEntity {

    /**
     * 类别名
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
