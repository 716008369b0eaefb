/*
 * Job title entity: a string id and a name.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 职称
 */
public class Title extends StringIdBaseEntity {

    /**
     * 职称名
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
