/*
 * Toggle request for praising a lesson: the same type is sent and returned, and the returned
 * cancel flag tells whether the action removed an existing praise rather than adding one.
 */
package com.calvera.school.model.health.lesson;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 点赞/取消点赞课程；返回时 cancel 为 true 表示点赞已取消
 */
public class PraiseHealthLessonCommand extends BaseCommand {

    /**
     * 课程id
     */
    private String healthLessonId;

    /**
     * 点赞者id(用户id或设备id)
     */
    private String userId;

    /**
     * true为取消点赞
     */
    private boolean cancel;

    public String getHealthLessonId() {
        return healthLessonId;
    }

    public void setHealthLessonId(String healthLessonId) {
        this.healthLessonId = healthLessonId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Primitive, so a freshly built command reads false until it is set.
     */
    public boolean getCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
