/*
 * Collects article filters and fetch options: a nested channel query, a title with exact or fuzzy
 * matching, and flags asking for the current user's collect and praise states. Those flags pair
 * with loginUserId, which names the user or device.
 */
package com.calvera.article.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 资讯文章查询
 */
public class ArticleQO extends BaseQO<String> {

    /**
     * 所属频道
     */
    private ArticleChannelQO channelQO;

    /**
     * 标题
     */
    private String title;

    /**
     * 标题模糊匹配
     */
    private Boolean titleLike;

    /**
     * 带出当前用户收藏状态
     */
    private Boolean fetchCollectStatus;

    /**
     * 带出当前用户点赞状态
     */
    private Boolean fetchPraiseStatus;

    /**
     * 当前用户(或设备)id
     */
    private String loginUserId;

    /**
     * Filters by channel through a nested ArticleChannelQO rather than a plain channel id.
     */
    public ArticleChannelQO getChannelQO() {
        return channelQO;
    }

    public void setChannelQO(ArticleChannelQO channelQO) {
        this.channelQO = channelQO;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }

    /**
     * Boxed flag; null means the request did not set it.
     */
    public Boolean getFetchCollectStatus() {
        return fetchCollectStatus;
    }

    public void setFetchCollectStatus(Boolean fetchCollectStatus) {
        this.fetchCollectStatus = fetchCollectStatus;
    }

    public Boolean getFetchPraiseStatus() {
        return fetchPraiseStatus;
    }

    public void setFetchPraiseStatus(Boolean fetchPraiseStatus) {
        this.fetchPraiseStatus = fetchPraiseStatus;
    }

    /**
     * A device id stands in here when no user is logged in.
     */
    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
