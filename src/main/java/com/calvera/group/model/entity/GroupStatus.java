/*
 * Counts and current-user permissions for a group. All four are boxed types, so any may be null.
 * Unboxing getPostNum or getCanCreatePost straight into a primitive throws on null, so compare
 * flags with Boolean.TRUE and default the counts.
 */
package com.calvera.group.model.entity;

/**
 * 圈子状态
 */
public class GroupStatus {

    /**
     * 帖子数
     */
    private Integer postNum;

    /**
     * 关注数
     */
    private Integer watchNum;

    /**
     * 当前用户是否可以查看此圈子
     */
    private Boolean canGroupShow;

    /**
     * 当前用户是否可以在此圈子发帖
     */
    private Boolean canCreatePost;

    public Integer getPostNum() {
        return postNum;
    }

    public void setPostNum(Integer postNum) {
        this.postNum = postNum;
    }

    public Integer getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(Integer watchNum) {
        this.watchNum = watchNum;
    }

    public Boolean getCanGroupShow() {
        return canGroupShow;
    }

    public void setCanGroupShow(Boolean canGroupShow) {
        this.canGroupShow = canGroupShow;
    }

    public Boolean getCanCreatePost() {
        return canCreatePost;
    }

    public void setCanCreatePost(Boolean canCreatePost) {
        this.canCreatePost = canCreatePost;
    }
}
