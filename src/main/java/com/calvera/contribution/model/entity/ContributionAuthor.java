/*
 * Links a manuscript to one medical worker as its author, and prints as that worker's name so a
 * list of authors can be joined into display text.
 */
package com.calvera.contribution.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;

/**
 * 稿件作者：一位医务人员
 */
public class ContributionAuthor extends StringIdBaseEntity {

    /**
     * 作者(医务人员)
     */
    private MedicalWorker medicalWorker;

    public MedicalWorker getMedicalWorker() {
        return medicalWorker;
    }

    public void setMedicalWorker(MedicalWorker medicalWorker) {
        this.medicalWorker = medicalWorker;
    }

    /**
     * 作者姓名，作者列表按此拼接显示
     */
    @Override
    public String toString() {
        // Any missing link in the chain gives the empty string instead of null or an exception;
        // for example, a worker with no base info prints as "".
        if (medicalWorker != null && medicalWorker.getBaseInfo() != null && medicalWorker.getBaseInfo().getName() != null) {
            return medicalWorker.getBaseInfo().getName();
        }
        return "";
    }
}
