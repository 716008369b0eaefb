/*
 * Holds a staff member's name and mobile number; both are set only by the constructor and read by
 * PersonAdapter.
 */
package com.calvera.conference.ui.bean;

/**
 * 工作人员条目：姓名与手机号。
 */
public class PersonItem {

    private String name;

    private String mobile;

    public PersonItem(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
