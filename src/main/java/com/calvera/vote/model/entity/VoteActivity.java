/*
 * Describes a vote activity by its id plus a nested base info object that holds every descriptive
 * field.
 */
package com.calvera.vote.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 投票活动
 */
public class VoteActivity extends StringIdBaseEntity {

    /**
     * 基本信息
     */
    private VoteActivityBaseInfo baseInfo;

    public VoteActivityBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(VoteActivityBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }
}
