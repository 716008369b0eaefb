/*
 * Data holder for a periodical: title, sponsor, intro, cover image and the linked call for papers,
 * with plain getters and setters.
 */
package com.calvera.periodical.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.contribution.model.entity.Contribute;

/**
 * 期刊
 */
public class Periodical extends StringIdBaseEntity {

    /**
     * 刊名
     */
    private String title;

    /**
     * 主办单位
     */
    private String sponsor;

    /**
     * 简介
     */
    private String intro;

    /**
     * 封面
     */
    private Image image;

    /**
     * 期刊的征稿活动
     */
    private Contribute contribute;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * PeriodicalRecyclerAdapter reads the cover through this image's spec map under the "default"
     * key.
     */
    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Links to a Contribute from the contribution package rather than holding its id.
     */
    public Contribute getContribute() {
        return contribute;
    }

    public void setContribute(Contribute contribute) {
        this.contribute = contribute;
    }
}
