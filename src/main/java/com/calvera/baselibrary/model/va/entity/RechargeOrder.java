/*
 * Top-up order for a virtual account: amount, channel, payment status and creation time, with the
 * id from StringIdBaseEntity.
 */
package com.calvera.baselibrary.model.va.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 充值单
 */
public class RechargeOrder extends StringIdBaseEntity {
    /**
     * 充值金额
     */
    private Double amount;
    /**
     * 支付状态：un_pay、pay_success、pay_fail
     */
    private String payStatus;
    /**
     * 充值渠道
     */
    private String payChannel;
    /**
     * 创建时间(毫秒)
     */
    private Long createDate;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getPayStatus() {
        return payStatus;
    }

    /**
     * Uses the same un_pay, pay_success and pay_fail names as PaymentOrder.status, but this class
     * stores any string without checking it.
     */
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public Long getCreateDate() {
        return createDate;
    }

    /**
     * A millisecond count in a Long, and null until set.
     */
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }
}
