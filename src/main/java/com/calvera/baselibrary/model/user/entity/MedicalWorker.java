/*
 * Extends User with a medical worker's professional profile, covering workplace and
 * qualifications, introductions and schedule, payment and certificate data, personal background,
 * an authentication realm, a per-viewer collected flag and a nested DoctorStatus. It adds no
 * behaviour beyond getters and setters. Doctor subclasses it without adding anything, so a Doctor
 * carries exactly these fields. The two AUTH_REALM constants name the values for authRealm, though
 * that field is a plain String.
 */
package com.calvera.baselibrary.model.user.entity;

import com.calvera.baselibrary.model.base.entity.Image;

/**
 * 医护人员
 */
public class MedicalWorker extends User {
    /**
     * 认证范围：基础认证
     */
    public static final String AUTH_REALM_BASE = "base";

    /**
     * 认证范围：职称认证
     */
    public static final String AUTH_REALM_PROFESSIONAL = "professional";

    /**
     * 所在医院名
     */
    private String hospitalName;

    /**
     * 所在科室名
     */
    private String administrativeOfficeName;

    /**
     * 职业名
     */
    private String professionName;

    /**
     * 职称
     */
    private String title;

    /**
     * 专业类型名
     */
    private String majorTypeName;

    /**
     * 擅长
     */
    private String skillIntro;

    /**
     * 出诊时间
     */
    private String expertsScheduleIntro;

    /**
     * 银行卡号
     */
    private String creditCardNo;

    /**
     * 所在医院ID
     */
    private String hospitalId;

    /**
     * 头像
     */
    private Image headImage;

    /**
     * 资格证书图片1
     */
    private Image cerImage1;

    /**
     * 资格证书图片2
     */
    private Image cerImage2;

    /**
     * 个人简介
     */
    private String personIntro;

    /**
     * 学位
     */
    private String degree;

    /**
     * 职务
     */
    private String position;

    /**
     * 民族
     */
    private String nation;

    /**
     * 政治面貌
     */
    private String politicalStatus;

    /**
     * 宗教信仰
     */
    private String faith;

    /**
     * 认证范围，见 AUTH_REALM_*
     */
    private String authRealm;

    /**
     * 当前用户是否已收藏
     */
    private Boolean collectStatus;

    /**
     * 医生状态
     */
    private DoctorStatus doctorStatus;

    /**
     * Only the hospital name is held here. hospitalId stores the id separately, and the setters do
     * not keep the two in step.
     */
    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getAdministrativeOfficeName() {
        return administrativeOfficeName;
    }

    public void setAdministrativeOfficeName(String administrativeOfficeName) {
        this.administrativeOfficeName = administrativeOfficeName;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMajorTypeName() {
        return majorTypeName;
    }

    public void setMajorTypeName(String majorTypeName) {
        this.majorTypeName = majorTypeName;
    }

    public String getSkillIntro() {
        return skillIntro;
    }

    public void setSkillIntro(String skillIntro) {
        this.skillIntro = skillIntro;
    }

    /**
     * Held as free text rather than structured times, so nothing here can check or sort by
     * schedule.
     */
    public String getExpertsScheduleIntro() {
        return expertsScheduleIntro;
    }

    public void setExpertsScheduleIntro(String expertsScheduleIntro) {
        this.expertsScheduleIntro = expertsScheduleIntro;
    }

    public String getCreditCardNo() {
        return creditCardNo;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    /**
     * Separate from the head image in the inherited baseInfo; setting one leaves the other
     * unchanged.
     */
    public Image getHeadImage() {
        return headImage;
    }

    public void setHeadImage(Image headImage) {
        this.headImage = headImage;
    }

    /**
     * Two fixed certificate slots rather than a list, so a third certificate image has no field
     * here.
     */
    public Image getCerImage1() {
        return cerImage1;
    }

    public void setCerImage1(Image cerImage1) {
        this.cerImage1 = cerImage1;
    }

    public Image getCerImage2() {
        return cerImage2;
    }

    public void setCerImage2(Image cerImage2) {
        this.cerImage2 = cerImage2;
    }

    public String getPersonIntro() {
        return personIntro;
    }

    public void setPersonIntro(String personIntro) {
        this.personIntro = personIntro;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    /**
     * nation, politicalStatus and faith are free strings with no constants defined, unlike
     * authRealm.
     */
    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getFaith() {
        return faith;
    }

    public void setFaith(String faith) {
        this.faith = faith;
    }

    /**
     * Returns whatever string was set. Comparing with AUTH_REALM_BASE.equals(getAuthRealm()) gives
     * false for a null realm instead of throwing.
     */
    public String getAuthRealm() {
        return authRealm;
    }

    public void setAuthRealm(String authRealm) {
        this.authRealm = authRealm;
    }

    /**
     * A per-viewer value, so the same worker can carry true for one current user and false for
     * another.
     */
    public Boolean getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(Boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    /**
     * Returns the nested DoctorStatus by reference, and it is null until setDoctorStatus is
     * called. So chained calls such as getDoctorStatus().getReplyNum() need a null check.
     */
    public DoctorStatus getDoctorStatus() {
        return doctorStatus;
    }

    public void setDoctorStatus(DoctorStatus doctorStatus) {
        this.doctorStatus = doctorStatus;
    }
}
