/*
 * Holds criteria for querying group-follow records by follower id and by a nested GroupQO on the
 * followed group, and says whether to load that group.
 */
package com.calvera.group.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 关注圈子记录查询
 */
public class WatchGroupRecordQO extends BaseQO<String> {

    /**
     * 关注者用户id
     */
    private String userId;

    /**
     * 圈子条件
     */
    private GroupQO groupQO;

    /**
     * 是否关联圈子
     */
    private Boolean fetchGroup;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Nested group conditions that apply alongside userId; null until it is set.
     */
    public GroupQO getGroupQO() {
        return groupQO;
    }

    public void setGroupQO(GroupQO groupQO) {
        this.groupQO = groupQO;
    }

    public Boolean getFetchGroup() {
        return fetchGroup;
    }

    public void setFetchGroup(Boolean fetchGroup) {
        this.fetchGroup = fetchGroup;
    }
}
