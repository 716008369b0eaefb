/*
 * Command object, extending BaseCommand, carrying only the String id of the order to remove; the
 * setter accepts any value, including null.
 */
package com.calvera.baselibrary.model.knowledge.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 删除(未支付的)课程订单
 */
public class RemoveKBLessonOrderCommand extends BaseCommand {

    /**
     * 订单ID
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
