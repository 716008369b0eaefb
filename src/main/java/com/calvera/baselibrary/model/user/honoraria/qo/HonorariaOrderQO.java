/*
 * Filter for honoraria-order queries by giver, by recipient and by whether only shown orders are
 * wanted; the remaining fields come from BaseQO with String ids.
 */
package com.calvera.baselibrary.model.user.honoraria.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 心愿订单查询
 */
public class HonorariaOrderQO extends BaseQO<String> {
    /**
     * 赠送人
     */
    private String userId;
    /**
     * 收受的医务人员
     */
    private String targetUserId;
    /**
     * 只查询显示的订单
     */
    private Boolean show;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * A Boolean wrapper, so null is distinct from false, and unboxing a null value throws.
     */
    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }
}
