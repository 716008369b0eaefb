/*
 * Query object for news searches, carrying filters, sort choices and result options on top of the
 * paging fields inherited from BaseQO. Callers fill only the fields they need and pass the object
 * to PostEngine. For example, ProviderNewsForBase sets pagination results, page 1, size 10, title
 * images, descending sort order, and a type of TYPE_NEWS or TYPE_NOTICE. Every field is a boxed
 * type, so a filter that is never set stays null rather than false or 0. fetchTitleImage is the
 * only field with an initial value, false.
 */
package com.calvera.news.model;

import com.calvera.baselibrary.model.common.BaseQO;

import java.util.Date;

/**
 * 资讯QO
 *
 */

public class NewsQO extends BaseQO<String> {

    /**
     * 类型：新闻
     */
    public static final String TYPE_NEWS = "news";
    /**
     * 类型：公告
     */
    public static final String TYPE_NOTICE = "notice";

    /*资讯展示状态，公开可见：true，不可见：false*/
    private Boolean show;

    /*按阅读数量排序,枚举BaseQO*/
    private Integer orderByReadNum;

    /*按最后修改时间排序,枚举BaseQO*/
    private Integer orderByModifyDate;

    private Integer sort;

    /*按sort排序, 枚举BaseQO*/
    private Integer orderBySort;

    /*查询标记, true-已删除，false-未删除*/
    private Boolean remove;

    /**
     * 新闻标题
     */
    private String title;

    /*是否标题模糊查询*/
    private Boolean titleLike;

    /**
     * 新闻内容
     */
    private String content;

    /*是否内容模糊查询*/
    private Boolean contentLike;

    /**
     * 来源单位
     */
    private String source;

    /*是否来源模糊查询*/
    private Boolean sourceLike;

    /*创建时间（from）:Date*/
    private Date gtCreateDate;

    /*创建时间（to）:Date*/
    private Date ltCreateDate;

    /*按创建时间排序,枚举BaseQO*/
    private Integer orderByCreateDate;

    /*简要*/
    private String snippet;

    /*是否简要模糊查询*/
    private Boolean snippetLike;

    /**
     * 查询结果中返回标题图
     */
    private Boolean fetchTitleImage = false;

    /**
     * 类型：新闻、公告等
     */
    private String newsType;

    /**
     * Returns null until setShow is called, as do the other Boolean filter getters except
     * getFetchTitleImage.
     */
    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public Integer getOrderByReadNum() {
        return orderByReadNum;
    }

    public void setOrderByReadNum(Integer orderByReadNum) {
        this.orderByReadNum = orderByReadNum;
    }

    public Integer getOrderByModifyDate() {
        return orderByModifyDate;
    }

    public void setOrderByModifyDate(Integer orderByModifyDate) {
        this.orderByModifyDate = orderByModifyDate;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getOrderBySort() {
        return orderBySort;
    }

    /**
     * Takes one of the BaseQO order constants; ProviderNewsForBase passes BaseQO.ORDER_DESC here
     * for its home lists.
     */
    public void setOrderBySort(Integer orderBySort) {
        this.orderBySort = orderBySort;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getContentLike() {
        return contentLike;
    }

    public void setContentLike(Boolean contentLike) {
        this.contentLike = contentLike;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Boolean getSourceLike() {
        return sourceLike;
    }

    public void setSourceLike(Boolean sourceLike) {
        this.sourceLike = sourceLike;
    }

    /**
     * With ltCreateDate this bounds the creation date; either bound may be left null.
     */
    public Date getGtCreateDate() {
        return gtCreateDate;
    }

    public void setGtCreateDate(Date gtCreateDate) {
        this.gtCreateDate = gtCreateDate;
    }

    public Date getLtCreateDate() {
        return ltCreateDate;
    }

    public void setLtCreateDate(Date ltCreateDate) {
        this.ltCreateDate = ltCreateDate;
    }

    public Integer getOrderByCreateDate() {
        return orderByCreateDate;
    }

    public void setOrderByCreateDate(Integer orderByCreateDate) {
        this.orderByCreateDate = orderByCreateDate;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Boolean getSnippetLike() {
        return snippetLike;
    }

    public void setSnippetLike(Boolean snippetLike) {
        this.snippetLike = snippetLike;
    }

    /**
     * Returns false unless setFetchTitleImage was called, and null if it was called with null.
     */
    public Boolean getFetchTitleImage() {
        return fetchTitleImage;
    }

    /**
     * ProviderNewsForBase sets this to true so that each returned News carries a title image for
     * its lists.
     */
    public void setFetchTitleImage(Boolean fetchTitleImage) {
        this.fetchTitleImage = fetchTitleImage;
    }

    public String getNewsType() {
        return newsType;
    }

    /**
     * Callers in this module pass TYPE_NEWS or TYPE_NOTICE, though the field accepts any string.
     */
    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }
}
