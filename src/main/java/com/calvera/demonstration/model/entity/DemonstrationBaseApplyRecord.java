/*
 * A stored application for demonstration base status: the applicant's form text, the review
 * status, when it was made, and the three proof images as Image objects. It extends
 * OperatingAgencyDataEntity rather than StringIdBaseEntity like the credit and contribution
 * entities, so its shared fields come from that base.
 */
package com.calvera.demonstration.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.base.entity.OperatingAgencyDataEntity;

import java.util.Date;

/**
 * 示范基地申请记录
 */
public class DemonstrationBaseApplyRecord extends OperatingAgencyDataEntity {

    /**
     * 申请人姓名
     */
    private String name;

    /**
     * 所属机构
     */
    private String institution;

    /**
     * 地址
     */
    private String address;

    /**
     * 申请理由
     */
    private String applyReason;

    /**
     * 机构介绍
     */
    private String institutionDescription;

    /**
     * 审核状态：wait 待审核，approved 审核通过，disapproved 审核不通过
     */
    private String status;

    /**
     * 申请时间
     */
    private Date createdDate;

    /**
     * 从业资格证书
     */
    private Image certificateImage;

    /**
     * 医生资格证书
     */
    private Image doctorCertificateImage;

    /**
     * 营业执照
     */
    private Image licenseImage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getInstitutionDescription() {
        return institutionDescription;
    }

    public void setInstitutionDescription(String institutionDescription) {
        this.institutionDescription = institutionDescription;
    }

    public String getStatus() {
        return status;
    }

    /**
     * A plain string whose values are wait, approved and disapproved. Compare against these exact
     * spellings, since no enum checks the value here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * The field is named createdDate, where the credit and contribution entities use createDate,
     * so any code that maps fields by name must use this spelling.
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Image getCertificateImage() {
        return certificateImage;
    }

    /**
     * Each of the three images is null until set, so read each one with a null check.
     */
    public void setCertificateImage(Image certificateImage) {
        this.certificateImage = certificateImage;
    }

    public Image getDoctorCertificateImage() {
        return doctorCertificateImage;
    }

    public void setDoctorCertificateImage(Image doctorCertificateImage) {
        this.doctorCertificateImage = doctorCertificateImage;
    }

    public Image getLicenseImage() {
        return licenseImage;
    }

    public void setLicenseImage(Image licenseImage) {
        this.licenseImage = licenseImage;
    }
}
