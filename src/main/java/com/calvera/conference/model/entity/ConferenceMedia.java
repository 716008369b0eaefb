/*
 * Describes one stored study-material file: its address, display name and size in bytes, kept as a
 * nullable Long so that a missing size stays distinct from zero.
 */
package com.calvera.conference.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 会议学习资料的文件。
 */
public class ConferenceMedia extends StringIdBaseEntity {

    /**
     * 文件地址
     */
    private String url;

    /**
     * 文件名
     */
    private String name;

    /**
     * 文件大小(字节)
     */
    private Long size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
