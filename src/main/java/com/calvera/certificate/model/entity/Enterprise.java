/*
 * A data holder for an organization's certificate with a validity period from beginDate to
 * endDate, built on StringIdBaseEntity. Each field has a plain getter and setter that store and
 * return the value as given, null included, with no validation or copying. Dates and the image
 * list are returned by reference, so changing a returned object changes the entity itself.
 */
package com.calvera.certificate.model.entity;

import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.util.Date;
import java.util.List;

/**
 * 单位证书
 */
public class Enterprise extends StringIdBaseEntity {

    /**
     * 单位名称
     */
    private String unitName;

    /**
     * 等级
     */
    private String level;

    /**
     * 负责人
     */
    private String representative;

    /**
     * 单位地址
     */
    private EmAddress address;

    /**
     * 证书编号
     */
    private String code;

    /**
     * 有效期开始
     */
    private Date beginDate;

    /**
     * 有效期结束
     */
    private Date endDate;

    /**
     * 证书图片
     */
    private List<Image> images;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRepresentative() {
        return representative;
    }

    public void setRepresentative(String representative) {
        this.representative = representative;
    }

    public EmAddress getAddress() {
        return address;
    }

    public void setAddress(EmAddress address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored Date instance; calling setTime on it changes this entity.
     */
    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    /**
     * Returns the stored instance as well, so mutating it moves the end of the validity period.
     */
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the stored list itself, which is null if it was never set.
     */
    public List<Image> getImages() {
        return images;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }
}
