/*
 * Holds both a lesson id and an optional full KBLesson object. They are set separately, so nothing
 * here keeps lessonId consistent with the lesson object.
 */
package com.calvera.baselibrary.model.knowledge.entity.trade;

import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;

/**
 * 课程订单基本信息
 */
public class KBLessonSaleOrderBaseInfo {

    /**
     * 课程ID
     */
    private String lessonId;

    /**
     * 购买的课程
     */
    private KBLesson lesson;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public KBLesson getLesson() {
        return lesson;
    }

    public void setLesson(KBLesson lesson) {
        this.lesson = lesson;
    }
}
