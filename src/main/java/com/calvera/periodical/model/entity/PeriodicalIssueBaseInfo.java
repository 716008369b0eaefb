/*
 * Data holder nested inside PeriodicalIssue with an issue's title, number and cover image.
 */
package com.calvera.periodical.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;

/**
 * 期刊某一期的基本信息
 */
public class PeriodicalIssueBaseInfo {

    /**
     * 标题
     */
    private String title;

    /**
     * 期号
     */
    private Integer num;

    /**
     * 封面
     */
    private Image image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Boxed Integer shown by PeriodicalIssueAdapter as 第N期, so 5 reads 第5期; null shows nothing.
     */
    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    /**
     * May be null when an issue has no cover.
     */
    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
