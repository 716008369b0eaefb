/*
 * Records one collected doctor as a MedicalWorker reference, so any MedicalWorker subtype, not
 * only Doctor, can be stored.
 */
package com.calvera.baselibrary.model.user.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 医生收藏记录
 */
public class DoctorCollectRecord extends StringIdBaseEntity {

    /**
     * 被收藏医生
     */
    private MedicalWorker doctor;

    public MedicalWorker getDoctor() {
        return doctor;
    }

    public void setDoctor(MedicalWorker doctor) {
        this.doctor = doctor;
    }
}
