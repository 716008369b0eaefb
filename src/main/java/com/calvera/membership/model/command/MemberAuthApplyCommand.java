/*
 * Carries a member certification application: the applicant's personal and work details, plus ids
 * of photos held elsewhere rather than the image data itself. Every accessor is a plain getter or
 * setter except setWorkYears, which takes form text instead of a number.
 */
package com.calvera.membership.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 会员认证申请命令
 */
public class MemberAuthApplyCommand extends BaseCommand {

    /**
     * 申请人用户id
     */
    private String userId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 身份证号
     */
    private String idCard;

    /**
     * 性别：male、female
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
    private Integer workYears;

    /**
     * 所在工作单位
     */
    private String unitName;

    /**
     * 个人照片id
     */
    private String headImageId;

    /**
     * 学历证书照片id
     */
    private String educationImageId;

    /**
     * 身份证照片id
     */
    private String idCardImageId;

    /**
     * 工作证明照片id
     */
    private String workImageId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getGender() {
        return gender;
    }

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
     * Returns null when the years were left blank.
     */
    public Integer getWorkYears() {
        return workYears;
    }

    /**
     * 工作年限按界面上的文字给出，空文字为未填
     */
    public void setWorkYears(String workYears) {
        // Blank or whitespace-only text stores null; other text is trimmed and parsed, e.g. " 5 "
        // becomes 5. The text must be a plain integer, since anything else, such as "5年", makes
        // Integer.valueOf throw NumberFormatException.
        this.workYears = workYears == null || workYears.trim().length() == 0 ? null : Integer.valueOf(workYears.trim());
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getHeadImageId() {
        return headImageId;
    }

    public void setHeadImageId(String headImageId) {
        this.headImageId = headImageId;
    }

    public String getEducationImageId() {
        return educationImageId;
    }

    public void setEducationImageId(String educationImageId) {
        this.educationImageId = educationImageId;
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
}
