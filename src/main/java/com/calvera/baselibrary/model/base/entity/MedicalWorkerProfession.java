/*
 * Medical worker profession: a string id and a name.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 医护人员专业(医生、护士...)
 */
public class MedicalWorkerProfession extends StringIdBaseEntity {

    /**
     * 专业名
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
