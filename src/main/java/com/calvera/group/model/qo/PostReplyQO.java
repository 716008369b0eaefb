/*
 * Holds criteria for querying replies: a nested PostQO for the owning post, a sort direction by
 * floor, and whether to load the reply each one answers.
 */
package com.calvera.group.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 帖子回复查询
 */
public class PostReplyQO extends BaseQO<String> {

    /**
     * 所属帖子条件
     */
    private PostQO postQO;

    /**
     * 楼层排序。1:升序;-1:降序
     */
    private Integer orderByFloor;

    /**
     * 是否关联所回复的楼层
     */
    private Boolean fetchTargetReply;

    public PostQO getPostQO() {
        return postQO;
    }

    public void setPostQO(PostQO postQO) {
        this.postQO = postQO;
    }

    /**
     * The field note gives 1 for ascending and -1 for descending order by floor number.
     */
    public Integer getOrderByFloor() {
        return orderByFloor;
    }

    public void setOrderByFloor(Integer orderByFloor) {
        this.orderByFloor = orderByFloor;
    }

    public Boolean getFetchTargetReply() {
        return fetchTargetReply;
    }

    public void setFetchTargetReply(Boolean fetchTargetReply) {
        this.fetchTargetReply = fetchTargetReply;
    }
}
