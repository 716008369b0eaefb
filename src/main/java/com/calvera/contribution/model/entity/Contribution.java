/*
 * Data holder for one submitted manuscript: the call-for-papers campaign it belongs to, its
 * authors, the uploaded file and when it was submitted. Its id handling comes from
 * StringIdBaseEntity.
 */
package com.calvera.contribution.model.entity;

import com.calvera.baselibrary.model.base.entity.Media;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;
import java.util.List;

/**
 * 稿件
 */
public class Contribution extends StringIdBaseEntity {

    /**
     * 所属征稿活动
     */
    private String contributeId;

    /**
     * 作者
     */
    private List<ContributionAuthor> authors;

    /**
     * 稿件文件
     */
    private Media media;

    /**
     * 投稿时间
     */
    private Date createDate;

    public String getContributeId() {
        return contributeId;
    }

    public void setContributeId(String contributeId) {
        this.contributeId = contributeId;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this entity; it is null
     * until set.
     */
    public List<ContributionAuthor> getAuthors() {
        return authors;
    }

    public void setAuthors(List<ContributionAuthor> authors) {
        this.authors = authors;
    }

    /**
     * Null until set; ContributionQO's fetchMedia flag asks for the file to be included in query
     * results.
     */
    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
