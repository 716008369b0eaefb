/*
 * A plain row holder for a staff list entry with a name and a mobile number. It does not extend
 * StringIdBaseEntity, so a null managerId marks a row not yet saved as staff.
 */
package com.calvera.exam.model.entity;

/**
 * 考试工作人员（列表中的一行）
 */
public class AddPerson {

    /**
     * 工作人员记录ID（已添加的人员才有）
     */
    private String managerId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 手机号
     */
    private String mobile;

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
