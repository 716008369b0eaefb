/*
 * Holds a single String id that subclasses inherit, with no validation when it is set.
 */
package com.calvera.baselibrary.model.common;

/**
 * 以字符串为 ID 的实体基类
 */
public class StringIdBaseEntity {

    /**
     * 实体ID
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
