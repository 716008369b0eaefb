/*
 * Pairs a learning order id with a payment channel name. The channel is a free string, so a value
 * outside the listed ones is not rejected here.
 */
package com.calvera.learning.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 支付学习订单
 */
public class PayLearningOrderCommand extends BaseCommand {

    /**
     * 学习订单id
     */
    private String learningOrderId;

    /**
     * 支付渠道：alipay、wx、upacp、balance
     */
    private String payChannel;

    public String getLearningOrderId() {
        return learningOrderId;
    }

    public void setLearningOrderId(String learningOrderId) {
        this.learningOrderId = learningOrderId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }
}
