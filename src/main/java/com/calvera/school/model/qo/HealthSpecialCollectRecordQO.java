/*
 * Query for topic collect records, filtered by the collector's id, which is a user id or, for
 * guests, a device id.
 */
package com.calvera.school.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 专题收藏记录查询对象
 */
public class HealthSpecialCollectRecordQO extends BaseQO<String> {

    /**
     * 收藏者id(用户id或设备id)
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
