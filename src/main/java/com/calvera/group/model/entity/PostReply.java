/*
 * Models one reply, or floor, under a post and inherits its string id from StringIdBaseEntity. It
 * links to its post through postId and carries HTML content with its images. It also holds the
 * author as a PostAuthorInfo and, optionally, the reply it answers as a nested PostReply.
 */
package com.calvera.group.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;
import java.util.List;

/**
 * 帖子的回复(楼层)
 */
public class PostReply extends StringIdBaseEntity {

    /**
     * 所属帖子id
     */
    private String postId;

    /**
     * 楼层，从1开始
     */
    private Integer floor;

    /**
     * 内容(html)
     */
    private String content;

    /**
     * 内容中的图片
     */
    private List<Image> images;

    /**
     * 作者信息
     */
    private PostAuthorInfo authorInfo;

    /**
     * 所回复的楼层，回复帖子时为null
     */
    private PostReply targetReply;

    /**
     * 回复时间
     */
    private Date createDate;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * The field note says floors start at 1, but nothing here checks the range, and the Integer
     * stays null until it is set.
     */
    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public PostAuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(PostAuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    /**
     * Null when the reply answers the post itself. Otherwise the nested reply can carry its own
     * targetReply, so code that walks this chain should stop at null.
     */
    public PostReply getTargetReply() {
        return targetReply;
    }

    public void setTargetReply(PostReply targetReply) {
        this.targetReply = targetReply;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
