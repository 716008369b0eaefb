/*
 * Stores one medical worker authentication application: the applying User, a status string, a
 * remark, the creation date and the apply count. It also holds the applicant's hospital, office,
 * title, major type and profession, each as an id with a separate name. Images appear either as an
 * id with a separate Image object or as an Image alone, next to personal details such as id card,
 * education, work years and unit. The fields are independent: setting an id never fills or clears
 * its matching name or Image, and no setter checks values against the status constants or the
 * required notes. Every field starts null.
 */
package com.calvera.baselibrary.model.user.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.util.Date;

/**
 * 医生认证申请实体Entity
 */
public class MedicalWorkerAuthApplyRecord extends StringIdBaseEntity {
    /**
     * 申请等待状态
     */
    public static final String STATUS_WAIT = "wait";
    /**
     * 申请通过状态
     */
    public static final String STATUS_APPROVED = "approved";
    /**
     * 申请不通过状态
     */
    public static final String STATUS_DISAPPROVED = "disapproved";
    /**
     * 申请用户
     */
    private User user;
    /**
     * 申请状态（wait：待的认证 approved：认证通过 disapproved：认证不通过）
     */
    private String status;
    /**
     * 备注
     */
    private String remark;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 申请的名称
     * 必有
     */
    private String name;

    /**
     * 身份证号
     * 必填
     */
    private String idCard;

    /**
     * 用户所属医院id
     */
    private String hospitalId;
    /**
     * 所在科室
     */
    private String administrativeOfficeId;
    /**
     * 职务Id
     */
    private String titleId;
    /**
     * 职务（护士）
     */
    private String title;
    /**
     * headImageId, cerImageId1 and cerImageId2 each sit beside an Image field (headImage,
     * cerImage1, cerImage2) that holds its own value, so the id and the object stay consistent
     * only if both are set together.
     */
    private String headImageId;
    private String cerImageId1;
    private String cerImageId2;
    private String skillIntro;
    private String expertsScheduleIntro;
    /**
     * These three images have no id field in this class, only the Image object, and each starts
     * null.
     */
    private Image idCardImage;
    private Image educationImage;
    private Image workImage;

    /**
     * These names are stored beside hospitalId and administrativeOfficeId, not looked up from
     * them, so either side may be null while the other is set.
     */
    private String hospitalName;
    private String officeName;
    /**
     * 科室
     */
    private String doctorMajorTypeId;
    /**
     * Same id-and-name split as the hospital fields; the name does not change when
     * setDoctorMajorTypeId is called.
     */
    private String doctorMajorTypeName;
    /**
     * 所属专业
     */
    private String medicalWorkerProfessionId;
    private String medicalWorkerProfessionName;
    /**
     * 头像及资质图片
     */
    private Image headImage;
    private Image cerImage1;
    private Image cerImage2;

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
     * 申请次数
     */
    private Integer applyCount;

    /**
     * 学历
     */
    private String education;

    /**
     * 工作年限
     */
    private Integer workYears;

    /**
     * 工作单位
     */
    private String unitName;

    /**
     * Returns the stored User reference, so edits through it affect the object this record holds.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * status is a free string: comparisons with STATUS_WAIT, STATUS_APPROVED and
     * STATUS_DISAPPROVED need equals, and any other value, or null, is kept as given.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored Date instance itself, so calling setTime on the result changes this
     * record's creation date; setCreateDate likewise keeps the caller's instance.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * idCard is commented as required, yet the setter accepts null or an empty string.
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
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

    public String getHeadImageId() {
        return headImageId;
    }

    public void setHeadImageId(String headImageId) {
        this.headImageId = headImageId;
    }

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

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getDoctorMajorTypeId() {
        return doctorMajorTypeId;
    }

    public void setDoctorMajorTypeId(String doctorMajorTypeId) {
        this.doctorMajorTypeId = doctorMajorTypeId;
    }

    public String getDoctorMajorTypeName() {
        return doctorMajorTypeName;
    }

    public void setDoctorMajorTypeName(String doctorMajorTypeName) {
        this.doctorMajorTypeName = doctorMajorTypeName;
    }

    public String getMedicalWorkerProfessionId() {
        return medicalWorkerProfessionId;
    }

    public void setMedicalWorkerProfessionId(String medicalWorkerProfessionId) {
        this.medicalWorkerProfessionId = medicalWorkerProfessionId;
    }

    public String getMedicalWorkerProfessionName() {
        return medicalWorkerProfessionName;
    }

    public void setMedicalWorkerProfessionName(String medicalWorkerProfessionName) {
        this.medicalWorkerProfessionName = medicalWorkerProfessionName;
    }

    /**
     * headImage is not derived from headImageId; setHeadImage(null) leaves headImageId untouched,
     * and the reverse holds too.
     */
    public Image getHeadImage() {
        return headImage;
    }

    public void setHeadImage(Image headImage) {
        this.headImage = headImage;
    }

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

    /**
     * An unset count reads as null, not 0, so arithmetic such as applyCount + 1 throws
     * NullPointerException until a value is set.
     */
    public Integer getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(Integer applyCount) {
        this.applyCount = applyCount;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * Null when unset rather than 0, and there is no range check, so negative values are stored
     * too.
     */
    public Integer getWorkYears() {
        return workYears;
    }

    public void setWorkYears(Integer workYears) {
        this.workYears = workYears;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * The returned Image is the stored object, not a copy, as with every Image getter in this
     * class.
     */
    public Image getIdCardImage() {
        return idCardImage;
    }

    public void setIdCardImage(Image idCardImage) {
        this.idCardImage = idCardImage;
    }

    public Image getEducationImage() {
        return educationImage;
    }

    public void setEducationImage(Image educationImage) {
        this.educationImage = educationImage;
    }

    public Image getWorkImage() {
        return workImage;
    }

    public void setWorkImage(Image workImage) {
        this.workImage = workImage;
    }
}
