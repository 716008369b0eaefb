/*
 * Request body reporting one playback of a lesson's media, identified by id, so that its play
 * count goes up by one.
 */
package com.calvera.school.model.health.lesson;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 课程媒体播放一次，播放数加一
 */
public class PlayHealthLessonMediaCountCommand extends BaseCommand {

    /**
     * 课程id
     */
    private String healthLessonId;

    public String getHealthLessonId() {
        return healthLessonId;
    }

    public void setHealthLessonId(String healthLessonId) {
        this.healthLessonId = healthLessonId;
    }
}
