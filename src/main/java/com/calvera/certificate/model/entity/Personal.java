/*
 * A data holder for an individual's certificate, built on StringIdBaseEntity. Its getters and
 * setters store and return values as given, null included, with no validation or defensive copies.
 * The issue date and the image list are therefore shared with whoever supplied or read them.
 */
package com.calvera.certificate.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.util.Date;
import java.util.List;

/**
 * 个人证书
 */
public class Personal extends StringIdBaseEntity {

    /**
     * 姓名
     */
    private String userName;

    /**
     * 职业
     */
    private String occupation;

    /**
     * 等级
     */
    private String level;

    /**
     * 证书编号
     */
    private String code;

    /**
     * 获得时间
     */
    private Date issueDate;

    /**
     * 证书图片
     */
    private List<Image> images;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored Date instance, so mutating it changes this entity's issue date.
     */
    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    /**
     * Returns the stored list, which may be null if never set.
     */
    public List<Image> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }
}
