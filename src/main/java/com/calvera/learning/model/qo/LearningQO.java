/*
 * Carries the filter and sort fields of a learning query on top of BaseQO, to be sent with a
 * request. Every field is a wrapper or reference type and starts null unless set. The two
 * exceptions are orderByCreateDate, which defaults to BaseQO.ORDER_DESC, and fetchLearningStatus,
 * which defaults to false. AccountGradeActivity nests one of these inside its apply-record query
 * with fetchLearningStatus set to true.
 */
package com.calvera.learning.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

import java.util.Date;

/**
 * 学习查询对象
 */
public class LearningQO extends BaseQO<String> {

    /**
     * 标题
     */
    private String title;
    /**
     * Null until set, like the other Boolean fields, so an unset flag stays distinct from false.
     */
    private Boolean titleLike;

    /**
     * 是否已删除
     */
    private Boolean remove;

    /**
     * 是否已展示
     */
    private Boolean show;

    /**
     * 是否已结束
     */
    private Boolean finish;

    /**
     * 排序：学费
     */
    private Integer orderByTuitionFee;

    /**
     * 排序：创建时间
     */
    private Integer orderByCreateDate = BaseQO.ORDER_DESC;

    /**
     * 排序：学分
     */
    private Integer orderByScore;

    /**
     * 排序：开始时间
     */
    private Integer orderByBeginDate;


    /**
     * 排序：结束时间
     */
    private Integer orderByEndDate;

    /**
     * 是获取用户的查询条件
     */
    private Boolean fetchLearningStatus = false;

    private Date ltEndDate;

    /**
     * Plain string with no restriction on its value. Learning defines SALE_BEFORE, SALE_AFTER and
     * SALE_FREE string constants, but nothing here ties this field to them.
     */
    private String saleMethod;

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

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public Boolean getFinish() {
        return finish;
    }

    public void setFinish(Boolean finish) {
        this.finish = finish;
    }

    public Integer getOrderByTuitionFee() {
        return orderByTuitionFee;
    }

    public void setOrderByTuitionFee(Integer orderByTuitionFee) {
        this.orderByTuitionFee = orderByTuitionFee;
    }

    public Integer getOrderByCreateDate() {
        return orderByCreateDate;
    }

    /**
     * Passing null clears the descending default that this field starts with.
     */
    public void setOrderByCreateDate(Integer orderByCreateDate) {
        this.orderByCreateDate = orderByCreateDate;
    }

    public Integer getOrderByScore() {
        return orderByScore;
    }

    public void setOrderByScore(Integer orderByScore) {
        this.orderByScore = orderByScore;
    }

    public Integer getOrderByBeginDate() {
        return orderByBeginDate;
    }

    public void setOrderByBeginDate(Integer orderByBeginDate) {
        this.orderByBeginDate = orderByBeginDate;
    }

    public Integer getOrderByEndDate() {
        return orderByEndDate;
    }

    public void setOrderByEndDate(Integer orderByEndDate) {
        this.orderByEndDate = orderByEndDate;
    }

    public Boolean getFetchLearningStatus() {
        return fetchLearningStatus;
    }

    /**
     * Starts false. A caller must set it to true, as AccountGradeActivity does, for the query to
     * carry that flag.
     */
    public void setFetchLearningStatus(Boolean fetchLearningStatus) {
        this.fetchLearningStatus = fetchLearningStatus;
    }

    public Date getLtEndDate() {
        return ltEndDate;
    }

    public void setLtEndDate(Date ltEndDate) {
        this.ltEndDate = ltEndDate;
    }

    public String getSaleMethod() {
        return saleMethod;
    }

    public void setSaleMethod(String saleMethod) {
        this.saleMethod = saleMethod;
    }
}
