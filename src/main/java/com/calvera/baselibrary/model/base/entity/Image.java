/*
 * Image with a string id, an original url and a map from spec name to address.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.util.Map;

/**
 * 图片：各规格(如 "default")对应的地址
 */
public class Image extends StringIdBaseEntity {

    /**
     * 规格 -> 图片地址
     */
    private Map<String, String> specImageMap;

    /**
     * 原图地址
     */
    private String url;

    /**
     * The map may be null, and get returns null for a spec it lacks, so callers need a fallback
     * such as url.
     */
    public Map<String, String> getSpecImageMap() {
        return specImageMap;
    }

    public void setSpecImageMap(Map<String, String> specImageMap) {
        this.specImageMap = specImageMap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
