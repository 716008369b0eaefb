/*
 * Province entity: a string id and a name.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 省份
 */
public class Province extends StringIdBaseEntity {
    /**
     * 省份名
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
