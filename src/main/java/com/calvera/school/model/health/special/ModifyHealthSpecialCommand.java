/*
 * Request body for editing an existing topic, identified by id, with a new title, intro and cover
 * image id; unlike the create command, it does not name the author.
 */
package com.calvera.school.model.health.special;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 修改专题
 */
public class ModifyHealthSpecialCommand extends BaseCommand {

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

    /**
     * 封面图片id
     */
    private String titleImageId;

    public String getHealthSpecialId() {
        return healthSpecialId;
    }

    public void setHealthSpecialId(String healthSpecialId) {
        this.healthSpecialId = healthSpecialId;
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

    /**
     * An image id, as in the create command; the topic read back carries the full Image object
     * instead.
     */
    public String getTitleImageId() {
        return titleImageId;
    }

    public void setTitleImageId(String titleImageId) {
        this.titleImageId = titleImageId;
    }
}
