/*
 * Filter for top-up orders that adds only the owning user's id to the fields BaseQO provides.
 */
package com.calvera.baselibrary.model.va.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 充值单查询
 */
public class RechargeOrderQO extends BaseQO<String> {
    /**
     * 所属用户
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
