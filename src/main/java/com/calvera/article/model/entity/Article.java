/*
 * Holds one article from the article query: title, snippet, HTML content and source; read, praise
 * and collect counts; the current user's praise and collect states; title images keyed by spec;
 * and creation and modification times. ArticleAdapter renders the title as HTML, the snippet, the
 * praise and read counts, and the image stored under the "default" key.
 */
package com.calvera.article.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;
import java.util.Map;

/**
 * 医学资讯文章
 */
public class Article extends StringIdBaseEntity {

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
     * 点赞数
     */
    private Integer praiseNum;

    /**
     * 收藏数
     */
    private Integer collectNum;

    /**
     * 当前用户是否已点赞
     */
    private Boolean praiseStatus;

    /**
     * 当前用户是否已收藏
     */
    private Boolean collectStatus;

    /**
     * 标题图，按规格("default"...)取地址
     */
    private Map<String, String> titleSpecImageMap;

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
     * HTML markup kept as a raw string; nothing here parses it.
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
     * Boxed count; ArticleAdapter shows "0" in its place when it is null.
     */
    public Integer getReadNum() {
        return readNum;
    }

    public void setReadNum(Integer readNum) {
        this.readNum = readNum;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * Boxed, so it reads null until set.
     */
    public Integer getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(Integer collectNum) {
        this.collectNum = collectNum;
    }

    /**
     * Unlike VolunteerActivity, this status is a Boolean, so it can be null, which callers must
     * tell apart from false.
     */
    public Boolean getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(Boolean praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public Boolean getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(Boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    /**
     * Maps an image spec name to its address; the list adapter looks up only the "default" entry
     * and hides the image when that entry is missing or empty.
     */
    public Map<String, String> getTitleSpecImageMap() {
        return titleSpecImageMap;
    }

    public void setTitleSpecImageMap(Map<String, String> titleSpecImageMap) {
        this.titleSpecImageMap = titleSpecImageMap;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(Date lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }
}
