/*
 * Describes one study item of a conference. When videoType is videourl, the url field is a link
 * opened directly. Otherwise the content is the attached ConferenceMedia, and the study-file list
 * builds its local download path from the media's url.
 */
package com.calvera.conference.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 会议学习资料。
 */
public class ConferenceStudyFile extends StringIdBaseEntity {

    /**
     * 资料标题
     */
    private String title;

    /**
     * 视频类型；videourl表示url为可直接打开的链接
     */
    private String videoType;

    /**
     * videourl类型资料的链接
     */
    private String url;

    /**
     * 资料文件
     */
    private ConferenceMedia media;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the exact string videourl is tested by the study-file list; any other value, including
     * null, is treated as a downloadable media file.
     */
    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ConferenceMedia getMedia() {
        return media;
    }

    public void setMedia(ConferenceMedia media) {
        this.media = media;
    }
}
