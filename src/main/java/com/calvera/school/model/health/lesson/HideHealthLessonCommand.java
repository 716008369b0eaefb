/*
 * Request body that names, by id alone, the one lesson whose display flag its author wants turned
 * off.
 */
package com.calvera.school.model.health.lesson;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 隐藏课程(作者操作)
 */
public class HideHealthLessonCommand extends BaseCommand {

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
