/*
 * Policy article as the server returns it: title, summary, HTML body, country or local type, read
 * count, title images per spec and creation time, with a String id from StringIdBaseEntity. Every
 * field is a plain property with no checks of its own.
 */
package com.calvera.policy.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;
import java.util.Map;

/**
 * 政策法规文章
 */
public class WebArticle extends StringIdBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 摘要
     */
    private String snippet;

    /**
     * 内容(html)
     */
    private String content;

    /**
     * 类型：country 国家法规，local 地方法规
     */
    private String articleType;

    /**
     * 阅读人数
     */
    private Integer readNum;

    /**
     * 标题图，按规格("default"...)取地址
     */
    private Map<String, String> titleSpecImageMap;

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

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Compared as text; the expected values are "country" and "local", but nothing here enforces
     * them.
     */
    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    /**
     * Boxed, so a missing count is null, not 0.
     */
    public Integer getReadNum() {
        return readNum;
    }

    public void setReadNum(Integer readNum) {
        this.readNum = readNum;
    }

    /**
     * Returns the stored map itself; callers look up a spec such as "default", which may be
     * absent.
     */
    public Map<String, String> getTitleSpecImageMap() {
        return titleSpecImageMap;
    }

    public void setTitleSpecImageMap(Map<String, String> titleSpecImageMap) {
        this.titleSpecImageMap = titleSpecImageMap;
    }

    /**
     * Returns the stored Date object, so changing it changes this article.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
