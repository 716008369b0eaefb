/*
 * Describes the filter, sort and fetch options for querying volunteer activities, on top of the
 * shared query object keyed by string ids. Every field is boxed, so any option left unset stays
 * null. Praise state is tied to loginUserId, which names the user or, before login, the device.
 */
package com.calvera.activity.model.qo;

import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 义诊活动查询
 */
public class VolunteerActivityQO extends BaseQO<String> {

    /**
     * 主题
     */
    private String title;

    /**
     * 主题是否模糊匹配
     */
    private Boolean titleLike;

    /**
     * 所在城市条件
     */
    private CityQO cityQO;

    /**
     * 是否已删除
     */
    private Boolean remove;

    /**
     * 当前用户id(未登录时为设备id)，用于点赞状态
     */
    private String loginUserId;

    /**
     * 举办时间排序。1:升序;-1:降序
     */
    private Integer orderByHoldingTime;

    /**
     * 是否关联图片
     */
    private Boolean fetchImages;

    /**
     * 是否关联标题图片
     */
    private Boolean fetchTitleImages;

    /**
     * 是否关联当前用户的点赞状态
     */
    private Boolean fetchPraiseStatus;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Paired with title: true requests fuzzy rather than exact matching of the title.
     */
    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }

    /**
     * Nested city condition, stored and returned as the same instance.
     */
    public CityQO getCityQO() {
        return cityQO;
    }

    public void setCityQO(CityQO cityQO) {
        this.cityQO = cityQO;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    /**
     * Holds 1 for ascending or -1 for descending holding time, per the field comment; it is null
     * when no order was chosen.
     */
    public Integer getOrderByHoldingTime() {
        return orderByHoldingTime;
    }

    public void setOrderByHoldingTime(Integer orderByHoldingTime) {
        this.orderByHoldingTime = orderByHoldingTime;
    }

    public Boolean getFetchImages() {
        return fetchImages;
    }

    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }

    public Boolean getFetchTitleImages() {
        return fetchTitleImages;
    }

    public void setFetchTitleImages(Boolean fetchTitleImages) {
        this.fetchTitleImages = fetchTitleImages;
    }

    /**
     * Meaningful together with loginUserId, since the praise state is reported for that user or
     * device.
     */
    public Boolean getFetchPraiseStatus() {
        return fetchPraiseStatus;
    }

    public void setFetchPraiseStatus(Boolean fetchPraiseStatus) {
        this.fetchPraiseStatus = fetchPraiseStatus;
    }
}
