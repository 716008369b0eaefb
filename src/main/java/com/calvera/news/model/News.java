/*
 * Data holder for a news item or notice as sent by the server: private fields with getters and
 * setters and no logic of their own.
 */
package com.calvera.news.model;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.util.Date;

/**
 * 资讯（新闻、公告）
 */
public class News extends StringIdBaseEntity {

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
     * 来源
     */
    private String source;

    /**
     * 阅读人数
     */
    private Integer readNum;

    /**
     * 标题图
     */
    private Image titleImage;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 最后修改时间
     */
    private Date lastModifyDate;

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

    /**
     * Holds HTML markup, not plain text, so showing it needs an HTML-aware view.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Boxed Integer: null when the count is missing, so callers must check it before unboxing or
     * doing arithmetic.
     */
    public Integer getReadNum() {
        return readNum;
    }

    public void setReadNum(Integer readNum) {
        this.readNum = readNum;
    }

    /**
     * May be null when an item has no title image.
     */
    public Image getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(Image titleImage) {
        this.titleImage = titleImage;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it changes this object too.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Same as createDate: the stored Date is shared, not a copy.
     */
    public Date getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(Date lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }
}
