/*
 * Holds the id and display name of the medical worker who receives an honoraria order, as embedded
 * in that order.
 */
package com.calvera.baselibrary.model.user.honoraria.entity;

/**
 * 心愿订单中的医务人员信息
 */
public class HonorariaDoctorUserInfo {
    /**
     * Id and name are set independently; nothing here checks that the name belongs to the id.
     */
    private String doctorUserId;
    private String doctorUserName;

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getDoctorUserName() {
        return doctorUserName;
    }

    public void setDoctorUserName(String doctorUserName) {
        this.doctorUserName = doctorUserName;
    }
}
