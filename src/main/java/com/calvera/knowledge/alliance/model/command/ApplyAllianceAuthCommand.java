/*
 * Request body for applying for technical alliance qualification, built on BaseCommand with plain
 * string fields and accessors only. The two photos are sent as ID strings, while
 * AllianceAuthRecord returns them as Image objects. No field is validated here.
 */
package com.calvera.knowledge.alliance.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 技术联盟资格认证申请
 */
public class ApplyAllianceAuthCommand extends BaseCommand {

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
     * 法人身份证照片ID
     */
    private String idCardImageId;

    /**
     * 营业执照照片ID
     */
    private String licenseImageId;

    /**
     * 机构简介
     */
    private String agencyIntro;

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

    public String getIdCardImageId() {
        return idCardImageId;
    }

    public void setIdCardImageId(String idCardImageId) {
        this.idCardImageId = idCardImageId;
    }

    public String getLicenseImageId() {
        return licenseImageId;
    }

    public void setLicenseImageId(String licenseImageId) {
        this.licenseImageId = licenseImageId;
    }

    public String getAgencyIntro() {
        return agencyIntro;
    }

    public void setAgencyIntro(String agencyIntro) {
        this.agencyIntro = agencyIntro;
    }
}
