/*
 * Describes one point award rule through a free-text description on the string-id base entity; the
 * setter stores it unchanged.
 */
package com.calvera.baselibrary.model.point.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 积分奖励规则
 */
public class PointAwardRule extends StringIdBaseEntity {
    /**
     * 规则说明
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
