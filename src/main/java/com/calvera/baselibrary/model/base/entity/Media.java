/*
 * Uploaded media: a title, a url, a string-to-string storage map and an upload Date.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.util.Date;
import java.util.Map;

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

    /**
     * 存储信息，如 "size"(字节数)
     */
    private Map<String, String> storageInfoMap;

    /**
     * 上传时间
     */
    private Date createDate;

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

    /**
     * Values are strings, so a size such as "2048" must be parsed, for example with
     * Long.parseLong, and the key may be missing.
     */
    public Map<String, String> getStorageInfoMap() {
        return storageInfoMap;
    }

    public void setStorageInfoMap(Map<String, String> storageInfoMap) {
        this.storageInfoMap = storageInfoMap;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
