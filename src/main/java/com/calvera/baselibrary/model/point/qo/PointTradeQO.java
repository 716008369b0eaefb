/*
 * Filters a point transaction search by owning user and transaction type. Both are plain strings
 * that the setters pass through without any check.
 */
package com.calvera.baselibrary.model.point.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 积分交易记录查询
 */
public class PointTradeQO extends BaseQO<String> {
    /**
     * 积分账户所属用户
     */
    private String userId;
    /**
     * 交易类型：award 收入，consume 支出，为空表示全部
     */
    private String type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
