/*
 * Request to create a top-up order with an amount in yuan, a payment channel and a flag for web
 * (wap) payment.
 */
package com.calvera.baselibrary.model.va.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 创建充值单
 */
public class CreateRechargeOrderCommand extends BaseCommand {
    /**
     * 充值金额(元)
     */
    private Double amount;
    /**
     * 支付渠道：alipay、wx、alipay_wap、wx_wap
     */
    private String payChannel;
    /**
     * 是否网页(wap)支付
     */
    private Boolean wap;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public Boolean getWap() {
        return wap;
    }

    /**
     * Set separately from payChannel, whose values include _wap variants; nothing here keeps the
     * two in step.
     */
    public void setWap(Boolean wap) {
        this.wap = wap;
    }
}
