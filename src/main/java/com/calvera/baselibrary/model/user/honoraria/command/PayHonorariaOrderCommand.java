/*
 * Asks to pay one existing honoraria order, naming it by id and choosing a payment channel; the
 * amount is not part of this command.
 */
package com.calvera.baselibrary.model.user.honoraria.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 支付心愿订单
 */
public class PayHonorariaOrderCommand extends BaseCommand {
    private String honorariaOrderId;
    /**
     * 支付渠道：alipay、wx、upacp、balance
     */
    private String payChannel;

    public String getHonorariaOrderId() {
        return honorariaOrderId;
    }

    public void setHonorariaOrderId(String honorariaOrderId) {
        this.honorariaOrderId = honorariaOrderId;
    }

    /**
     * A free string, so the setter accepts values outside the listed channels.
     */
    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }
}
