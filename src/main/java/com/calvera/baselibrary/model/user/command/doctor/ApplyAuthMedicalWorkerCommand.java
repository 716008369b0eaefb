/*
 * Collects a medical worker's real-name authentication application as plain strings: user,
 * hospital, office, profession and title ids, a free-text title, the name, image ids, intro texts,
 * a new hospital name, a card number and a reason. Several fields are commented as required, but
 * no setter or getter checks anything. Every field starts null, and any value, empty or null, is
 * stored as given. Any required-field check must therefore happen outside this class.
 */
package com.calvera.baselibrary.model.user.command.doctor;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 实名认证申请Command
 */
public class ApplyAuthMedicalWorkerCommand extends BaseCommand {
    /**
     * 平台用户ID
     */
    private String userId;

    /**
     * 用户所属医院id
     * 必填
     */
    private String hospitalId;
    /**
     * 所在科室
     * 必填
     */
    private String administrativeOfficeId;
    /**
     * 所属专业
     * 非必填
     */
    private String professionId;
    /**
     * 职务Id
     * 必填
     */
    private String titleId;
    /**
     * 职务（护士）
     */
    private String title;
    /**
     * 医生姓名
     * 必填
     */
    private String name;

    /**
     * 头像图片id
     */
    private String headImageId;

    /**
     * 资质照片id
     * 必填
     */
    private String cerImageId1;

    /**
     * 资质照片id
     * 必填
     */
    private String cerImageId2;

    /**
     * 诊治、学术专长
     */
    private String doctorMajorTypeId;
    /**
     * 专业擅长
     */
    private String skillIntro;
    /**
     * 门诊时间
     */
    private String expertsScheduleIntro;

    /**
     * 新建医院名称
     */
    private String newHospitalName;
    /**
     * 个人简介
     */
    private String personIntro;
    /**
     * 银行卡号
     */
    private String creditCardNo;

    /**
     * 申请理由
     */
    private String applyReason;

    /**
     * userId carries no required note, and like every other field here it is stored without a
     * check.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getAdministrativeOfficeId() {
        return administrativeOfficeId;
    }

    public void setAdministrativeOfficeId(String administrativeOfficeId) {
        this.administrativeOfficeId = administrativeOfficeId;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    /**
     * titleId and title are independent fields; setting one leaves the other as it was, so both,
     * one or neither may be set.
     */
    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * name is commented as required, yet an empty string or null is accepted here like any other
     * value.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImageId() {
        return headImageId;
    }

    public void setHeadImageId(String headImageId) {
        this.headImageId = headImageId;
    }

    /**
     * The two certificate slots are separate fields with no ordering or uniqueness rule; the same
     * id may be set in both, and cerImageId2 may be filled while cerImageId1 is null.
     */
    public String getCerImageId1() {
        return cerImageId1;
    }

    public void setCerImageId1(String cerImageId1) {
        this.cerImageId1 = cerImageId1;
    }

    public String getCerImageId2() {
        return cerImageId2;
    }

    public void setCerImageId2(String cerImageId2) {
        this.cerImageId2 = cerImageId2;
    }

    public String getDoctorMajorTypeId() {
        return doctorMajorTypeId;
    }

    public void setDoctorMajorTypeId(String doctorMajorTypeId) {
        this.doctorMajorTypeId = doctorMajorTypeId;
    }

    public String getSkillIntro() {
        return skillIntro;
    }

    public void setSkillIntro(String skillIntro) {
        this.skillIntro = skillIntro;
    }

    public String getExpertsScheduleIntro() {
        return expertsScheduleIntro;
    }

    public void setExpertsScheduleIntro(String expertsScheduleIntro) {
        this.expertsScheduleIntro = expertsScheduleIntro;
    }

    /**
     * Stored alongside hospitalId without any check between them, so both may be set at once.
     */
    public String getNewHospitalName() {
        return newHospitalName;
    }

    public void setNewHospitalName(String newHospitalName) {
        this.newHospitalName = newHospitalName;
    }

    public String getPersonIntro() {
        return personIntro;
    }

    public void setPersonIntro(String personIntro) {
        this.personIntro = personIntro;
    }

    /**
     * Returns the card number string exactly as set, with no masking or format check.
     */
    public String getCreditCardNo() {
        return creditCardNo;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }
}
