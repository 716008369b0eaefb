/*
 * Topic query with title, author, display and review filters, a viewer id, switches for the
 * viewer's collect flag and the cover image, and a sort by collect count.
 * LectureRoomResultActivity builds one for each page with show true, check status "approved",
 * images requested and newest first, and adds a loose title match when it has a keyword.
 */
package com.calvera.school.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 专题查询对象
 */
public class HealthSpecialQO extends BaseQO<String> {

    /**
     * 标题
     */
    private String title;

    /**
     * 标题是否模糊匹配
     */
    private Boolean titleLike;

    /**
     * 作者用户id(游客为设备id)
     */
    private String authorUserId;

    /**
     * 是否展示
     */
    private Boolean show;

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * 当前查看者id(用户id或设备id)，用于收藏状态及作者判断
     */
    private String loginUserId;

    /**
     * 是否返回当前查看者的收藏状态
     */
    private Boolean fetchCollectStatus;

    /**
     * 是否返回封面图片
     */
    private Boolean fetchImage;

    /**
     * 排序：收藏数
     */
    private Integer orderByCollectNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only meaningful with title set; the search page turns it on together with title, and leaves
     * both unset for an empty keyword, which lists every shown, approved topic.
     */
    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    /**
     * When this is not true, returned topics keep collectStatus at false, so a false there does
     * not prove that the viewer has not collected the topic.
     */
    public Boolean getFetchCollectStatus() {
        return fetchCollectStatus;
    }

    public void setFetchCollectStatus(Boolean fetchCollectStatus) {
        this.fetchCollectStatus = fetchCollectStatus;
    }

    public Boolean getFetchImage() {
        return fetchImage;
    }

    public void setFetchImage(Boolean fetchImage) {
        this.fetchImage = fetchImage;
    }

    public Integer getOrderByCollectNum() {
        return orderByCollectNum;
    }

    public void setOrderByCollectNum(Integer orderByCollectNum) {
        this.orderByCollectNum = orderByCollectNum;
    }
}
