/*
 * Records that a user follows a group. It takes its string id from StringIdBaseEntity and holds
 * the follower's user id, the group id, an optionally loaded Group and the follow time.
 */
package com.calvera.group.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 关注圈子的记录
 */
public class WatchGroupRecord extends StringIdBaseEntity {

    /**
     * 关注者用户id
     */
    private String userId;

    /**
     * 圈子id
     */
    private String groupId;

    /**
     * 所关注的圈子
     */
    private Group group;

    /**
     * 关注时间
     */
    private Date createDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * groupId and group are set separately, so nothing here keeps the loaded Group in line with
     * groupId.
     */
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
