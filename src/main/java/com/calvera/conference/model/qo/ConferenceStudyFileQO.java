/*
 * Query conditions for study files, filtered by a nested lesson query that can itself nest a
 * conference query. fetchMedia asks for each file's ConferenceMedia, which the study-file list
 * reads to find a downloaded copy.
 */
package com.calvera.conference.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 会议学习资料查询条件。
 */
public class ConferenceStudyFileQO extends BaseQO<String> {

    /**
     * 所属课程
     */
    private ConferenceLessonQO lessonQO;

    /**
     * 是否获取资料文件
     */
    private Boolean fetchMedia;

    public ConferenceLessonQO getLessonQO() {
        return lessonQO;
    }

    public void setLessonQO(ConferenceLessonQO lessonQO) {
        this.lessonQO = lessonQO;
    }

    public Boolean getFetchMedia() {
        return fetchMedia;
    }

    public void setFetchMedia(Boolean fetchMedia) {
        this.fetchMedia = fetchMedia;
    }
}
