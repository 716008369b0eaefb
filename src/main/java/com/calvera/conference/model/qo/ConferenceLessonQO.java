/*
 * Query conditions for conference lessons, holding only a nested ConferenceQO for their
 * conference. ConferenceStudyFileQO nests this class in turn.
 */
package com.calvera.conference.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 会议课程查询条件。
 */
public class ConferenceLessonQO extends BaseQO<String> {

    /**
     * 所属会议
     */
    private ConferenceQO conferenceQO;

    public ConferenceQO getConferenceQO() {
        return conferenceQO;
    }

    public void setConferenceQO(ConferenceQO conferenceQO) {
        this.conferenceQO = conferenceQO;
    }
}
