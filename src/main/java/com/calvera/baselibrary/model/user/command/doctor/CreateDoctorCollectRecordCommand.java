/*
 * Carries one collect or uncollect action by a user on a doctor. The cancel flag picks the
 * direction, so a single command type covers both.
 */
package com.calvera.baselibrary.model.user.command.doctor;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 收藏/取消收藏医生Command
 */
public class CreateDoctorCollectRecordCommand extends BaseCommand {

    /**
     * 收藏用户ID
     */
    private String userId;

    /**
     * 医生ID
     */
    private String doctorId;

    /**
     * true:取消收藏 false:收藏
     */
    private Boolean cancel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Returns the wrapper as stored. Null is neither choice, and if (getCancel()) throws
     * NullPointerException on it.
     */
    public Boolean getCancel() {
        return cancel;
    }

    public void setCancel(Boolean cancel) {
        this.cancel = cancel;
    }
}
