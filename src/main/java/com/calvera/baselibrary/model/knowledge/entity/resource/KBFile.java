/*
 * KBResource subtype adding a media type string and an HTML introduction. The media type is a free
 * String, so a value such as mediaWebsite is not validated here.
 */
package com.calvera.baselibrary.model.knowledge.entity.resource;

/**
 * 知识库文件(媒体或素材文件)
 */
public class KBFile extends KBResource {

    /**
     * 媒体类型；mediaWebsite 表示外部网址，由路由打开
     */
    private String mediaType;

    /**
     * 简介(HTML)
     */
    private String content;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
