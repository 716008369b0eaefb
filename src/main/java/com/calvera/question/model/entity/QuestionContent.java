/*
 * Holds the text of a question, its title and condition description, kept apart from the status
 * counters in QuestionStatus. Both strings are stored unchecked and are null until set.
 */
package com.calvera.question.model.entity;

/**
 * 问题内容
 */
public class QuestionContent {

    /**
     * 标题
     */
    private String title;

    /**
     * 病情描述
     */
    private String situation;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }
}
