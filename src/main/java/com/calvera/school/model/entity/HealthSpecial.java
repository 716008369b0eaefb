/*
 * Carries one lecture topic between client and server: its text, cover image, author id and author
 * details, a nested status, the viewer's collect flag and its creation time. Screens pass it to
 * each other as JSON under the extra key "health_special_data", and the lesson adapter reads its
 * author fields to decide whether the viewer is the author.
 */
package com.calvera.school.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.question.model.entity.PostAuthorInfo;
import java.util.Date;

/**
 * 健康讲堂专题(栏目)：标题、简介、封面、作者及状态
 */
public class HealthSpecial extends StringIdBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 简介
     */
    private String intro;

    /**
     * 封面图片
     */
    private Image titleImage;

    /**
     * 作者用户id(游客为设备id)
     */
    private String authorUserId;

    /**
     * 作者信息
     */
    private PostAuthorInfo authorInfo;

    /**
     * 专题状态
     */
    private HealthSpecialStatus status;

    /**
     * 当前用户是否已收藏(查询时 fetchCollectStatus 为 true 才返回)
     */
    private boolean collectStatus;

    /**
     * 创建时间
     */
    private Date createDate;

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

    public Image getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(Image titleImage) {
        this.titleImage = titleImage;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
    }

    /**
     * When present, its user id is what HealthLessonAdapter compares with the viewer, taking
     * precedence over authorUserId; its nickname is what lesson rows show as the author.
     */
    public PostAuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(PostAuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public HealthSpecialStatus getStatus() {
        return status;
    }

    public void setStatus(HealthSpecialStatus status) {
        this.status = status;
    }

    /**
     * Primitive, so it reads false whenever the query did not fill it, and that looks the same as
     * "not collected".
     */
    public boolean getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
