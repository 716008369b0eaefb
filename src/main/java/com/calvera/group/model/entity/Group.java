/*
 * A group made of three nested parts: base info, status counts with the current user's
 * permissions, and an optional owning organization. Any of them may be null, so check each before
 * chaining getters.
 */
package com.calvera.group.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 圈子
 */
public class Group extends StringIdBaseEntity {

    /**
     * 基本信息
     */
    private GroupBaseInfo baseInfo;

    /**
     * 状态(帖子数、关注数及当前用户的权限)
     */
    private GroupStatus status;

    /**
     * 所属组织，没有时为null
     */
    private BelongOrg belongOrg;

    public GroupBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(GroupBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public GroupStatus getStatus() {
        return status;
    }

    public void setStatus(GroupStatus status) {
        this.status = status;
    }

    public BelongOrg getBelongOrg() {
        return belongOrg;
    }

    public void setBelongOrg(BelongOrg belongOrg) {
        this.belongOrg = belongOrg;
    }
}
