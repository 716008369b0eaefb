/*
 * Request body for adding a lesson to a topic; HealthLessonEditActivity builds it when it was
 * opened with a topic but no lesson, and sends it to the create-lesson endpoint.
 */
package com.calvera.school.model.health.lesson;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 在专题中新增课程
 */
public class CreateHealthLessonCommand extends BaseCommand {

    /**
     * 专题id
     */
    private String healthSpecialId;

    /**
     * 标题
     */
    private String title;

    /**
     * 简介
     */
    private String intro;

    public String getHealthSpecialId() {
        return healthSpecialId;
    }

    public void setHealthSpecialId(String healthSpecialId) {
        this.healthSpecialId = healthSpecialId;
    }

    /**
     * The edit screen only sets title and intro after trimming them and rejecting empty values.
     */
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
