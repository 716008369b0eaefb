/*
 * Query conditions for conferences, also nested inside the record, lesson and sign-in query
 * objects. The filters are the title, matched fuzzily when titleLike is set, the live, remove and
 * applyOpen flags, and a nested city query. The fetch* flags and projectionProperties shape what
 * each result carries. loginUserId names the user whose own state, such as the ConferenceStatus
 * my* fields, is wanted, and fetchJoinStatus asks for that user's join status.
 */
package com.calvera.conference.model.qo;

import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 会议查询条件。
 */
public class ConferenceQO extends BaseQO<String> {

    /**
     * 标题
     */
    private String title;

    /**
     * 标题是否模糊匹配
     */
    private Boolean titleLike;

    /**
     * 是否直播会议；null不过滤
     */
    private Boolean live;

    /**
     * 是否已删除；null不过滤
     */
    private Boolean remove;

    /**
     * 是否开放报名；null不过滤
     */
    private Boolean applyOpen;

    /**
     * 所在城市
     */
    private CityQO cityQO;

    /**
     * 登录用户ID，用于获取与该用户相关的状态
     */
    private String loginUserId;

    /**
     * 数据使用场景，如my_manage_conference(我管理的会议)
     */
    private String dataUseScene;

    /**
     * 是否获取图片
     */
    private Boolean fetchImages;

    /**
     * 是否获取管理人员
     */
    private Boolean fetchManagers;

    /**
     * 是否获取登录用户的参会状态
     */
    private Boolean fetchJoinStatus;

    /**
     * 排序值排序。1:升序;-1:降序
     */
    private Integer orderBySort;

    /**
     * 只返回的属性
     */
    private String[] projectionProperties;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * true asks for fuzzy matching of title; the field comment gives no other mode.
     */
    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }

    /**
     * The live, remove and applyOpen flags are tri-state: true or false selects, and null leaves
     * that field unfiltered, as their field comments state.
     */
    public Boolean getLive() {
        return live;
    }

    public void setLive(Boolean live) {
        this.live = live;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public Boolean getApplyOpen() {
        return applyOpen;
    }

    public void setApplyOpen(Boolean applyOpen) {
        this.applyOpen = applyOpen;
    }

    public CityQO getCityQO() {
        return cityQO;
    }

    public void setCityQO(CityQO cityQO) {
        this.cityQO = cityQO;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getDataUseScene() {
        return dataUseScene;
    }

    public void setDataUseScene(String dataUseScene) {
        this.dataUseScene = dataUseScene;
    }

    public Boolean getFetchImages() {
        return fetchImages;
    }

    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }

    public Boolean getFetchManagers() {
        return fetchManagers;
    }

    public void setFetchManagers(Boolean fetchManagers) {
        this.fetchManagers = fetchManagers;
    }

    public Boolean getFetchJoinStatus() {
        return fetchJoinStatus;
    }

    public void setFetchJoinStatus(Boolean fetchJoinStatus) {
        this.fetchJoinStatus = fetchJoinStatus;
    }

    /**
     * Per the field comment, 1 sorts by the sort value in ascending order and -1 in descending
     * order; no other value is given a meaning.
     */
    public Integer getOrderBySort() {
        return orderBySort;
    }

    public void setOrderBySort(Integer orderBySort) {
        this.orderBySort = orderBySort;
    }

    /**
     * Returns the array itself, so edits to its elements change this query. When set, only the
     * named properties are to be returned.
     */
    public String[] getProjectionProperties() {
        return projectionProperties;
    }

    public void setProjectionProperties(String[] projectionProperties) {
        this.projectionProperties = projectionProperties;
    }
}
