/*
 * Command to apply for demonstration base status. It carries the applicant's id and name, the
 * institution details, the reason, and three certificate or license images given by id.
 * DemonstrationBaseApplyRecord holds the same text fields but keeps the images as Image objects
 * and adds a status and a creation time.
 */
package com.calvera.demonstration.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 申请示范基地
 */
public class CreateDemonstrationBaseApplyRecordCommand extends BaseCommand {

    /**
     * 申请人ID
     */
    private String userId;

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
     * 从业资格证书图片ID
     */
    private String certificateImageId;

    /**
     * 医生资格证书图片ID
     */
    private String doctorCertificateImageId;

    /**
     * 营业执照图片ID
     */
    private String licenseImageId;

    public String getUserId() {
        return userId;
    }

    /**
     * No field is validated here, so empty or null entries reach the request exactly as they were
     * set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    /**
     * The applicant name as entered on the form, kept separately from the user given by userId.
     */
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

    public String getCertificateImageId() {
        return certificateImageId;
    }

    /**
     * Takes an image id, not image data. Each of the three image id fields is set on its own, and
     * any of them may be left null.
     */
    public void setCertificateImageId(String certificateImageId) {
        this.certificateImageId = certificateImageId;
    }

    public String getDoctorCertificateImageId() {
        return doctorCertificateImageId;
    }

    public void setDoctorCertificateImageId(String doctorCertificateImageId) {
        this.doctorCertificateImageId = doctorCertificateImageId;
    }

    public String getLicenseImageId() {
        return licenseImageId;
    }

    public void setLicenseImageId(String licenseImageId) {
        this.licenseImageId = licenseImageId;
    }
}
