/*
 * Lesson query that combines its own title, display and review filters with a nested topic query.
 * Two switches ask for author details and for the viewer's praise flag to be filled in the
 * results.
 */
package com.calvera.school.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 课程查询对象
 */
public class HealthLessonQO extends BaseQO<String> {

    /**
     * 标题
     */
    private String title;

    /**
     * 标题是否模糊匹配
     */
    private Boolean titleLike;

    /**
     * 所属专题条件
     */
    private HealthSpecialQO specialQO;

    /**
     * 是否展示
     */
    private Boolean show;

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * 当前查看者id(用户id或设备id)，用于点赞状态
     */
    private String loginUserId;

    /**
     * 是否返回作者信息
     */
    private Boolean fetchAuthorInfo;

    /**
     * 是否返回当前查看者的点赞状态
     */
    private Boolean fetchPraiseStatus;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Pairs with title: true asks for a loose match instead of an exact one, and left null it is
     * simply unset.
     */
    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }

    public HealthSpecialQO getSpecialQO() {
        return specialQO;
    }

    public void setSpecialQO(HealthSpecialQO specialQO) {
        this.specialQO = specialQO;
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

    /**
     * Identifies the viewer by user id or device id; it only matters for the results when
     * fetchPraiseStatus is requested.
     */
    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public Boolean getFetchAuthorInfo() {
        return fetchAuthorInfo;
    }

    public void setFetchAuthorInfo(Boolean fetchAuthorInfo) {
        this.fetchAuthorInfo = fetchAuthorInfo;
    }

    /**
     * Boxed like the other switches, so null, false and true are three distinct states for the
     * server to interpret.
     */
    public Boolean getFetchPraiseStatus() {
        return fetchPraiseStatus;
    }

    public void setFetchPraiseStatus(Boolean fetchPraiseStatus) {
        this.fetchPraiseStatus = fetchPraiseStatus;
    }
}
