/*
 * Request object naming one honoraria order to delete by its id, on top of whatever BaseCommand
 * carries.
 */
package com.calvera.baselibrary.model.user.honoraria.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 删除心愿订单
 */
public class RemoveOrderCommand extends BaseCommand {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
