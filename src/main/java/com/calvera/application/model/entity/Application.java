/*
 * Describes one installable package listed in the application center: name, Android package name,
 * introduction, client key, icon image and the package file as media. It is a plain bean filled
 * through setters, and its string id comes from the base entity.
 */
package com.calvera.application.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.base.entity.Media;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 应用中心的应用(安装包)
 */
public class Application extends StringIdBaseEntity {

    /**
     * 名称
     */
    private String name;

    /**
     * 安卓包名
     */
    private String packName;

    /**
     * 简介
     */
    private String intro;

    /**
     * 客户端标识
     */
    private String clientKey;

    /**
     * 图标
     */
    private Image image;

    /**
     * 安装包文件
     */
    private Media media;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the Android package name exactly as set; nothing here checks its format.
     */
    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * The media holds the package file; it is null when none was attached.
     */
    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }
}
