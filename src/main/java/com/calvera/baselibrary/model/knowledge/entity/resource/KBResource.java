/*
 * Base entity for knowledge resources, extended by KBArticle and KBFile. It holds an inherited
 * String id, a title, a type code, a URL, a trial flag and a String-to-String storage map. The
 * resourceType String is not tied to the Java subclass, so a KBFile could carry any type code.
 */
package com.calvera.baselibrary.model.knowledge.entity.resource;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Map;

/**
 * 知识库资源(媒体、文件、文章、题库)
 */
public class KBResource extends StringIdBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 资源类型：media 媒体，file 文件，article 文章，questionnaire 题库
     */
    private String resourceType;

    /**
     * 资源地址
     */
    private String url;

    /**
     * 是否允许试看(试听)
     */
    private Boolean freeTrial;

    /**
     * 存储信息：suffix 文件后缀，size 字节数，duration 时长(秒)
     */
    private Map<String, String> storageInfoMap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getFreeTrial() {
        return freeTrial;
    }

    public void setFreeTrial(Boolean freeTrial) {
        this.freeTrial = freeTrial;
    }

    /**
     * Returns the map itself. All values are Strings, so a size of 1048576 bytes or a duration of
     * 90 seconds must be parsed by the reader.
     */
    public Map<String, String> getStorageInfoMap() {
        return storageInfoMap;
    }

    public void setStorageInfoMap(Map<String, String> storageInfoMap) {
        this.storageInfoMap = storageInfoMap;
    }
}
