/*
 * Data holder for an article in a periodical issue. It refers to its issue by id, holds the HTML
 * content and the read and like counts with the current user's like flag, and links to the
 * contribution it came from. It has only getters and setters.
 */
package com.calvera.periodical.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.contribution.model.entity.Contribution;

/**
 * 期刊文章
 */
public class PeriodicalArticle extends StringIdBaseEntity {

    /**
     * 所属期
     */
    private String periodicalIssueId;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容(html)
     */
    private String content;

    /**
     * 阅读数
     */
    private Integer readNum;

    /**
     * 点赞数
     */
    private Integer praiseNum;

    /**
     * 当前用户是否已点赞
     */
    private Boolean praiseStatus;

    /**
     * 封面
     */
    private Image image;

    /**
     * 来源稿件(作者)
     */
    private Contribution contribution;

    /**
     * The issue is held as a plain id string, not as a PeriodicalIssue object.
     */
    public String getPeriodicalIssueId() {
        return periodicalIssueId;
    }

    public void setPeriodicalIssueId(String periodicalIssueId) {
        this.periodicalIssueId = periodicalIssueId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * HTML markup, not plain text.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Boxed Integer that may be null; PeriodicalChapterAdapter shows a null count as 0.
     */
    public Integer getReadNum() {
        return readNum;
    }

    public void setReadNum(Integer readNum) {
        this.readNum = readNum;
    }

    /**
     * Boxed Integer that may be null; check it before doing arithmetic.
     */
    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * Boxed Boolean that may be null, so treat null explicitly instead of unboxing.
     */
    public Boolean getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(Boolean praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * The source contribution may be null when an article carries no author record.
     */
    public Contribution getContribution() {
        return contribution;
    }

    public void setContribution(Contribution contribution) {
        this.contribution = contribution;
    }
}
