/*
 * Holds criteria for querying posts. Title, author, the removed flag and a nested GroupQO for the
 * owning group act as conditions, and loginUserId names the current user. orderByLastReplyDate
 * picks a sort, and fetchGroup and fetchImages say which related data to load with each post.
 * PostReplyQO nests one of these to select replies by their post.
 */
package com.calvera.group.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 帖子查询
 */
public class PostQO extends BaseQO<String> {

    /**
     * 标题
     */
    private String title;

    /**
     * 标题是否模糊匹配
     */
    private Boolean titleLike;

    /**
     * 所属圈子条件
     */
    private GroupQO groupQO;

    /**
     * 作者用户id
     */
    private String authorId;

    /**
     * 是否已删除
     */
    private Boolean remove;

    /**
     * 当前登录用户id
     */
    private String loginUserId;

    /**
     * 最后回复时间排序。1:升序;-1:降序;0:不排序
     */
    private Integer orderByLastReplyDate;

    /**
     * 是否关联圈子
     */
    private Boolean fetchGroup;

    /**
     * 是否关联图片
     */
    private Boolean fetchImages;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Chooses partial rather than exact matching for title; it is null until it is set.
     */
    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }

    /**
     * Nested group conditions, so posts can be filtered by fields of their group; null until it is
     * set.
     */
    public GroupQO getGroupQO() {
        return groupQO;
    }

    public void setGroupQO(GroupQO groupQO) {
        this.groupQO = groupQO;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    /**
     * The field note gives 1 for ascending, -1 for descending and 0 for no sorting; the Integer is
     * also null if it was never set.
     */
    public Integer getOrderByLastReplyDate() {
        return orderByLastReplyDate;
    }

    public void setOrderByLastReplyDate(Integer orderByLastReplyDate) {
        this.orderByLastReplyDate = orderByLastReplyDate;
    }

    /**
     * Boxed flags such as this one read as null, not false, when they were never set.
     */
    public Boolean getFetchGroup() {
        return fetchGroup;
    }

    public void setFetchGroup(Boolean fetchGroup) {
        this.fetchGroup = fetchGroup;
    }

    public Boolean getFetchImages() {
        return fetchImages;
    }

    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }
}
