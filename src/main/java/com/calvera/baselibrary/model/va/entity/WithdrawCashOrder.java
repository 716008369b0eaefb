/*
 * Withdrawal record for a virtual account: amount, payout channel and application time, with the
 * id from StringIdBaseEntity.
 */
package com.calvera.baselibrary.model.va.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 提现单
 */
public class WithdrawCashOrder extends StringIdBaseEntity {
    /**
     * 提现金额
     */
    private Double amount;
    /**
     * 提现渠道(wx)
     */
    private String payChannel;
    /**
     * 申请时间(毫秒)
     */
    private Long createDate;

    public Double getAmount() {
        return amount;
    }

    /**
     * Stored as given; no sign or range check is made here.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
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
     * Application time as a millisecond count in a Long.
     */
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }
}
