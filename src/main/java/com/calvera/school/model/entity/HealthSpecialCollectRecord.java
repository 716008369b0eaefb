/*
 * Links one collecting user or device to one topic by id, with an optional embedded copy of that
 * topic for display.
 */
package com.calvera.school.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 专题收藏记录
 */
public class HealthSpecialCollectRecord extends StringIdBaseEntity {

    /**
     * 专题id
     */
    private String healthSpecialId;

    /**
     * 收藏的专题
     */
    private HealthSpecial healthSpecial;

    /**
     * 收藏者id(用户id或设备id)
     */
    private String userId;

    public String getHealthSpecialId() {
        return healthSpecialId;
    }

    public void setHealthSpecialId(String healthSpecialId) {
        this.healthSpecialId = healthSpecialId;
    }

    /**
     * Can be null while healthSpecialId is set, so code that displays the record should check it
     * first.
     */
    public HealthSpecial getHealthSpecial() {
        return healthSpecial;
    }

    public void setHealthSpecial(HealthSpecial healthSpecial) {
        this.healthSpecial = healthSpecial;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
