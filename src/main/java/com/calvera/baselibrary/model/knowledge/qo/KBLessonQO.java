/*
 * Carries lesson query criteria on top of BaseQO<String>: a title text with a titleLike switch,
 * tri-state selling and remove filters, six Integer sort directions, and flags asking for images,
 * permission data and two repository sub-queries, each sub-query paired with its own fetch flag.
 * The class only stores values and checks no combination, range or order among them. fetchImages
 * and fetchPermission start false, while every other field starts null, so an unset
 * fetchRepository1, fetchRepository2 or sort field reads back as null.
 */
package com.calvera.baselibrary.model.knowledge.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 教程 QO
 */
public class KBLessonQO extends BaseQO<String> {
    /**
     * title like
     */
    private String title;

    /**
     * Kept apart from title, so setting one never changes the other. It starts null rather than
     * false, so unboxing it directly throws NullPointerException when it was never set.
     */
    private Boolean titleLike;
    /**
     * 是否上架中的教程；true是，false否，null不过滤
     */
    private Boolean selling;
    /**
     * 是否逻辑删除的教程的 true是，false否，null不过滤
     */
    private Boolean remove;
    /**
     * 价格排序。1:升序;-1:降序
     */
    private Integer orderByPrice;
    /**
     * 推荐值排序。1:升序;-1:降序
     */
    private Integer orderByRecommend;
    /**
     * 资源数量排序。1:升序;-1:降序
     */
    private Integer orderByResoureNum;
    /**
     * 上架中的排序。1:升序;-1:降序
     */
    private Integer orderBySelling;

    /**
     * 有效时间排序。1:升序;-1:降序
     */
    private Integer orderByValidDays;
    /**
     * 创建日期排序。1:升序;-1:降序
     */
    private Integer orderByCreateDate;

    /**
     * 是否获取图片列表
     */
    private Boolean fetchImages = false;
    /**
     * 登入用户的blId
     */
    private String loginUserId;
    /**
     * 是否获取权限信息被动之属性
     */
    private Boolean fetchPermission = false;
    /**
     * 版块QO
     */
    private KBRepositoryQO kbRepository2QO;

    /**
     * 是否获取版块信息
     */
    private Boolean fetchRepository2;

    /**
     * 版块QO
     */
    private KBRepositoryQO kbRepository1QO;

    /**
     * 是否获取版块信息
     */
    private Boolean fetchRepository1;

    /**
     * Returns the stored sub-query object itself, so changes made through the returned reference
     * show in this query; it is null until setKbRepository2QO is called.
     */
    public KBRepositoryQO getKbRepository2QO() {
        return kbRepository2QO;
    }

    public void setKbRepository2QO(KBRepositoryQO kbRepository2QO) {
        this.kbRepository2QO = kbRepository2QO;
    }

    /**
     * Unlike fetchImages, this flag has no initializer and reads back null when never set;
     * unboxing that null to boolean throws NullPointerException.
     */
    public Boolean getFetchRepository2() {
        return fetchRepository2;
    }

    public void setFetchRepository2(Boolean fetchRepository2) {
        this.fetchRepository2 = fetchRepository2;
    }

    /**
     * Returns the raw Integer. The 1 and -1 meanings come only from the field comment, so 0, 2 or
     * null pass through unchanged, and the class sets no precedence among its six sort fields.
     */
    public Integer getOrderByCreateDate() {
        return orderByCreateDate;
    }

    public void setOrderByCreateDate(Integer orderByCreateDate) {
        this.orderByCreateDate = orderByCreateDate;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public Boolean getSelling() {
        return selling;
    }

    public void setSelling(Boolean selling) {
        this.selling = selling;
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

    public Integer getOrderByPrice() {
        return orderByPrice;
    }

    public void setOrderByPrice(Integer orderByPrice) {
        this.orderByPrice = orderByPrice;
    }

    public Integer getOrderByRecommend() {
        return orderByRecommend;
    }

    public void setOrderByRecommend(Integer orderByRecommend) {
        this.orderByRecommend = orderByRecommend;
    }

    public Boolean getFetchImages() {
        return this.fetchImages;
    }

    /**
     * Accepts null as well, which replaces the false default; getFetchImages then returns null.
     */
    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public Boolean getFetchPermission() {
        return fetchPermission;
    }

    public void setFetchPermission(Boolean fetchPermission) {
        this.fetchPermission = fetchPermission;
    }

    public KBRepositoryQO getKbRepository1QO() {
        return kbRepository1QO;
    }

    public void setKbRepository1QO(KBRepositoryQO kbRepository1QO) {
        this.kbRepository1QO = kbRepository1QO;
    }

    public Boolean getFetchRepository1() {
        return fetchRepository1;
    }

    public void setFetchRepository1(Boolean fetchRepository1) {
        this.fetchRepository1 = fetchRepository1;
    }

    public Integer getOrderByResoureNum() {
        return orderByResoureNum;
    }

    public void setOrderByResoureNum(Integer orderByResoureNum) {
        this.orderByResoureNum = orderByResoureNum;
    }

    public Integer getOrderBySelling() {
        return orderBySelling;
    }

    public void setOrderBySelling(Integer orderBySelling) {
        this.orderBySelling = orderBySelling;
    }

    public Integer getOrderByValidDays() {
        return orderByValidDays;
    }

    public void setOrderByValidDays(Integer orderByValidDays) {
        this.orderByValidDays = orderByValidDays;
    }
}
