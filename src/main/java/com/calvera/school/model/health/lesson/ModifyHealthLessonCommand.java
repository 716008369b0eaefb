/*
 * Request body for editing an existing lesson's title and intro; HealthLessonEditActivity builds
 * it whenever it was opened with a lesson, even if a topic was passed too.
 */
package com.calvera.school.model.health.lesson;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 修改课程
 */
public class ModifyHealthLessonCommand extends BaseCommand {

    /**
     * 课程id
     */
    private String healthLessonId;

    /**
     * 标题
     */
    private String title;

    /**
     * 简介
     */
    private String intro;

    /**
     * Copied from the id of the lesson passed to the edit screen.
     */
    public String getHealthLessonId() {
        return healthLessonId;
    }

    public void setHealthLessonId(String healthLessonId) {
        this.healthLessonId = healthLessonId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
