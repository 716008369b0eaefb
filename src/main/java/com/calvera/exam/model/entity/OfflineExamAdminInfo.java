/*
 * Names the exam's admin by user id and display name. It is nested inside OfflineExam and has no
 * id of its own.
 */
package com.calvera.exam.model.entity;

/**
 * 线下考试管理员
 */
public class OfflineExamAdminInfo {

    /**
     * 管理员用户ID
     */
    private String userId;

    /**
     * 管理员姓名
     */
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
