package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 媒体文件：标题与地址(视频、音频或文档)
 */
public class Media extends StringIdBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 文件地址
     */
    private String url;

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
