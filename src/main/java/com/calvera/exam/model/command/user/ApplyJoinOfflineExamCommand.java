/*
 * Gathers the form an applicant submits to join an offline exam: the exam and user ids, personal
 * details, work background and the ids of five uploaded images. OfflineExamApplyRecord holds the
 * same details read back, with Image fields whose names share the stems of the id fields here,
 * such as realImageId and realImage. That record also has a mobile field, which this command does
 * not send.
 */
package com.calvera.exam.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 报名线下考试
 */
public class ApplyJoinOfflineExamCommand extends BaseCommand {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 报名用户ID
     */
    private String userId;

    /**
     * 姓名
     */
    private String userName;

    /**
     * 身份证号
     */
    private String idCard;

    /**
     * 性别
     */
    private String gender;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 学历
     */
    private String education;

    /**
     * 工作年限
     */
    private Double workTime;

    /**
     * 工作单位
     */
    private String workUnit;

    /**
     * 个人照片ID
     */
    private String realImageId;

    /**
     * 学历证书照片ID
     */
    private String degreeImageId;

    /**
     * 身份证照片ID
     */
    private String idCardImageId;

    /**
     * 工作证明照片ID
     */
    private String workImageId;

    /**
     * 其他附件ID
     */
    private String otherImageId;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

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

    public String getIdCard() {
        return idCard;
    }

    /**
     * The id card number is held as a String, so letters and leading zeros are kept exactly as
     * entered.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getGender() {
        return gender;
    }

    /**
     * gender is a free String; this class does not fix its allowed values.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * workTime is a boxed Double: null means the value is unset, and fractional years such as 1.5
     * fit.
     */
    public Double getWorkTime() {
        return workTime;
    }

    public void setWorkTime(Double workTime) {
        this.workTime = workTime;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    /**
     * Each image is sent as an id rather than as file data, and any of the five id fields may stay
     * null.
     */
    public String getRealImageId() {
        return realImageId;
    }

    public void setRealImageId(String realImageId) {
        this.realImageId = realImageId;
    }

    public String getDegreeImageId() {
        return degreeImageId;
    }

    public void setDegreeImageId(String degreeImageId) {
        this.degreeImageId = degreeImageId;
    }

    public String getIdCardImageId() {
        return idCardImageId;
    }

    public void setIdCardImageId(String idCardImageId) {
        this.idCardImageId = idCardImageId;
    }

    public String getWorkImageId() {
        return workImageId;
    }

    public void setWorkImageId(String workImageId) {
        this.workImageId = workImageId;
    }

    public String getOtherImageId() {
        return otherImageId;
    }

    public void setOtherImageId(String otherImageId) {
        this.otherImageId = otherImageId;
    }
}
