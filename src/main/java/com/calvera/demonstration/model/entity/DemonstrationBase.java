/*
 * Holds one continuing-education base record: its name, owning institution, address, institution
 * description, three document images, the linked application record id, creation and last-modified
 * dates and a remove flag, on top of the agency data inherited from OperatingAgencyDataEntity.
 * Each document appears twice, once as a string image id and once as an Image object, and the
 * class keeps no link between the two. All fields are object types that may be null, and the
 * getters and setters read and write them directly with no validation or defaults.
 */
package com.calvera.demonstration.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.base.entity.OperatingAgencyDataEntity;

import java.util.Date;

/**
 * 基地 实体
 */

public class DemonstrationBase extends OperatingAgencyDataEntity {

    /**
     * 继教基地名称
     */
    private String name;

    /**
     * 继教基地归属机构
     */
    private String institution;

    /**
     * 继教基地地址
     */
    private String address;

    /**
     * 机构介绍
     */
    private String institutionDescription;

    /**
     * 机构证书
     */
    private String certificateImageId;

    /**
     * 主要管理人员信息（资质证明/高级职称证明）
     */
    private String doctorCertificateImageId;

    /**
     * 执业许可证
     */
    private String licenseImageId;

    /**
     * 申请记录
     */
    private String applyRecordId;
    /**
     * 创建日期
     */
    private Date createdDate;

    /**
     * 最后修改日期
     */
    private Date lastModifiedDate;

    /**
     * 删除标记
     */
    private Boolean remove;

    /**
     * Image object for the certificate; setting it does not change certificateImageId, nor does
     * setting the id change this object.
     */
    private Image certificateImage;

    /**
     * Image object for the management staff credentials; kept separately from
     * doctorCertificateImageId in the same way.
     */
    private Image doctorCertificateImage;

    /**
     * Image object for the practice licence; independent of licenseImageId.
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

    public String getInstitutionDescription() {
        return institutionDescription;
    }

    public void setInstitutionDescription(String institutionDescription) {
        this.institutionDescription = institutionDescription;
    }

    public String getCertificateImageId() {
        return certificateImageId;
    }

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

    public String getApplyRecordId() {
        return applyRecordId;
    }

    public void setApplyRecordId(String applyRecordId) {
        this.applyRecordId = applyRecordId;
    }

    /**
     * No ordering between createdDate and lastModifiedDate is enforced; either may be null.
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * Returns a Boolean that may be null; unboxing it into a boolean, e.g. in an if condition,
     * throws NullPointerException.
     */
    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public Image getCertificateImage() {
        return certificateImage;
    }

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
