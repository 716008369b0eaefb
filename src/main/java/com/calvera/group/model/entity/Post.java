/*
 * A post with nested base info, status and author info. The author and the group are each held as
 * an ID, and the group can also come as a full Group. authorId or groupId can be set while
 * authorInfo or group is null, and each nested part may be null on its own.
 */
package com.calvera.group.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 帖子
 */
public class Post extends StringIdBaseEntity {

    /**
     * 基本信息(标题、内容、图片)
     */
    private PostBaseInfo baseInfo;

    /**
     * 状态(回复数、最后回复时间及当前用户的权限)
     */
    private PostStatus status;

    /**
     * 作者信息
     */
    private PostAuthorInfo authorInfo;

    /**
     * 作者用户id
     */
    private String authorId;

    /**
     * 所属圈子id
     */
    private String groupId;

    /**
     * 所属圈子
     */
    private Group group;

    public PostBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(PostBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public PostStatus getStatus() {
        return status;
    }

    public void setStatus(PostStatus status) {
        this.status = status;
    }

    public PostAuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(PostAuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * May be null even when groupId is set; code needing only the group's identity should read
     * getGroupId.
     */
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
