/*
 * Application record for alliance qualification as returned by the server, with its string id
 * inherited from StringIdBaseEntity. It carries the same applicant and agency data as
 * ApplyAllianceAuthCommand, but holds the photos as Image objects. It adds the applicant id,
 * review status and creation time. The class has only plain accessors and no logic.
 */
package com.calvera.knowledge.alliance.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 技术联盟资格认证申请记录
 */
public class AllianceAuthRecord extends StringIdBaseEntity {

    /**
     * 申请人ID
     */
    private String userId;

    /**
     * 法人姓名
     */
    private String name;

    /**
     * 联系方式
     */
    private String mobile;

    /**
     * 机构(医院)名称
     */
    private String agencyName;

    /**
     * 机构代码
     */
    private String agencyCode;

    /**
     * 机构登记号
     */
    private String licenseCode;

    /**
     * 机构简介
     */
    private String agencyIntro;

    /**
     * 法人身份证照片
     */
    private Image idCardImage;

    /**
     * 营业执照照片
     */
    private Image licenseImage;

    /**
     * 审核状态：wait 待审核，approved 通过，disapproved 未通过
     */
    private String status;

    /**
     * 申请时间
     */
    private Date createDate;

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

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }

    public String getAgencyIntro() {
        return agencyIntro;
    }

    public void setAgencyIntro(String agencyIntro) {
        this.agencyIntro = agencyIntro;
    }

    public Image getIdCardImage() {
        return idCardImage;
    }

    public void setIdCardImage(Image idCardImage) {
        this.idCardImage = idCardImage;
    }

    public Image getLicenseImage() {
        return licenseImage;
    }

    public void setLicenseImage(Image licenseImage) {
        this.licenseImage = licenseImage;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is accepted; nothing here restricts status to wait, approved or disapproved.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * Stores the Date reference that is passed in.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
