/*
 * Title and introduction of a call-for-papers activity, held as plain strings with getters and
 * setters and nested in Contribute.
 */
package com.calvera.contribution.model.entity;

/**
 * 征稿活动基本信息
 */
public class ContributeBaseInfo {

    /**
     * 标题
     */
    private String title;

    /**
     * 介绍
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
