/*
 * Request body naming, by id alone, the one topic its author wants deleted; it carries no author
 * or other data.
 */
package com.calvera.school.model.health.special;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 删除专题(作者操作)
 */
public class RemoveHealthSpecialCommand extends BaseCommand {

    /**
     * 专题id
     */
    private String healthSpecialId;

    public String getHealthSpecialId() {
        return healthSpecialId;
    }

    public void setHealthSpecialId(String healthSpecialId) {
        this.healthSpecialId = healthSpecialId;
    }
}
