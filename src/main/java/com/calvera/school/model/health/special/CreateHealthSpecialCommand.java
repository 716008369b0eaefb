/*
 * Request body for creating a topic. The author is given by user id, or by device id when the
 * author is a guest, and the cover is referenced by an image id rather than by image data.
 */
package com.calvera.school.model.health.special;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 新增专题
 */
public class CreateHealthSpecialCommand extends BaseCommand {

    /**
     * 作者用户id(游客为设备id)
     */
    private String authorUserId;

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

    public String getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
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
     * Compare HealthSpecial, which carries the full Image object for the same cover.
     */
    public String getTitleImageId() {
        return titleImageId;
    }

    public void setTitleImageId(String titleImageId) {
        this.titleImageId = titleImageId;
    }
}
