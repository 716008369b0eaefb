/*
 * Entity for an organisation with an inherited String id, a name, a free-text type code, an HTML
 * introduction and charter, a title image plus an image list, and an address. It also has two
 * nullable level flags and an optional Group. The type code and the two level flags are separate
 * fields, so nothing ties areaHospital or countryHospital to orgType being a hospital.
 */
package com.calvera.baselibrary.model.organization.entity;

import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.organization.entity.group.Group;

import java.util.List;

/**
 * 机构(医院、社区服务中心、卫生院、疾控、监督等单位)
 */
public class Organization extends StringIdBaseEntity {

    /**
     * 机构名
     */
    private String name;

    /**
     * 机构类型，如 "hospital"、"community_service_center"、"town_hospital"
     */
    private String orgType;

    /**
     * 简介(html)
     */
    private String intro;

    /**
     * 章程(html)
     */
    private String constitution;

    /**
     * 标题图
     */
    private Image titleImage;

    /**
     * 图片
     */
    private List<Image> images;

    /**
     * 地址
     */
    private EmAddress address;

    /**
     * 是否县(区)级医院
     */
    private Boolean areaHospital;

    /**
     * 是否村(乡)级医院
     */
    private Boolean countryHospital;

    /**
     * 机构的圈子(查询时 fetchGroup 为 true 才带回)
     */
    private Group group;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getConstitution() {
        return constitution;
    }

    public void setConstitution(String constitution) {
        this.constitution = constitution;
    }

    public Image getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(Image titleImage) {
        this.titleImage = titleImage;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Stores the list reference without copying; titleImage is held separately and need not appear
     * in this list.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public EmAddress getAddress() {
        return address;
    }

    public void setAddress(EmAddress address) {
        this.address = address;
    }

    public Boolean getAreaHospital() {
        return areaHospital;
    }

    /**
     * Both level flags may be true at once, or both null; this class does not make them exclusive.
     */
    public void setAreaHospital(Boolean areaHospital) {
        this.areaHospital = areaHospital;
    }

    public Boolean getCountryHospital() {
        return countryHospital;
    }

    public void setCountryHospital(Boolean countryHospital) {
        this.countryHospital = countryHospital;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Holds the Group reference as given, so callers reading it must allow for null.
     */
    public void setGroup(Group group) {
        this.group = group;
    }
}
