/*
 * Value holder with a lesson's title and introduction as plain Strings. It does not extend
 * StringIdBaseEntity, so it has no id of its own.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

/**
 * 教程基本信息
 */
public class KBLessonBaseInfo {
    /**
     * 标题
     */
    private String title;

    /**
     * 简介
     */
    private String intro;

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
