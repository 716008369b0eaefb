/*
 * Hospital record with an inherited String id, a name, a level code and its display text, an HTML
 * introduction, images and an address. It is Serializable, so instances can be written with Java
 * serialization.
 */
package com.calvera.baselibrary.model.hospital.entity;

import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 医院
 */
public class Hospital extends StringIdBaseEntity implements Serializable {

    /**
     * Fixed serialization version. If it changes, previously serialized Hospital data fails to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 医院名
     */
    private String name;

    /**
     * 医院级别编码(如 "3A")
     */
    private String level;

    /**
     * 医院级别名称(如 "三级甲等")
     */
    private String levelText;

    /**
     * 医院简介(html)
     */
    private String intro;

    /**
     * 医院图片
     */
    private List<Image> images;

    /**
     * 医院地址
     */
    private EmAddress address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * The level code and its display text are set separately, and nothing in this class keeps the
     * two consistent.
     */
    public String getLevelText() {
        return levelText;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Stores the given list reference without copying; null is accepted and is returned as is by
     * getImages.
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
}
