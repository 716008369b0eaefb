/*
 * Describes a downloadable file attached to a channel, by its title and download address.
 */
package com.calvera.article.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 频道附件(医学鉴定流程等可下载文件)
 */
public class ArticleChannelFile extends StringIdBaseEntity {

    /**
     * 文件标题(也作保存文件名)
     */
    private String title;

    /**
     * 下载地址
     */
    private String url;

    /**
     * The title also serves as the file name when saving, so the characters it contains end up in
     * the saved file name.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
