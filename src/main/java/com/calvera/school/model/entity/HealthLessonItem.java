/*
 * Holds one media entry of a lesson. The entry refers to its lesson by lessonId rather than by an
 * object, and has a boxed sort value that is null until set.
 */
package com.calvera.school.model.entity;

import com.calvera.baselibrary.model.base.entity.Media;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 课程项：课程中的一个媒体(视频、音频或文档)
 */
public class HealthLessonItem extends StringIdBaseEntity {

    /**
     * 所属课程id
     */
    private String lessonId;

    /**
     * 媒体
     */
    private Media media;

    /**
     * 排序
     */
    private Integer sort;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    /**
     * The sort value is a boxed Integer, so any comparison or unboxing of it has to handle null.
     */
    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
