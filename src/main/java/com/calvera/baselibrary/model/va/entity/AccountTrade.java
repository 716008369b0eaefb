/*
 * One entry in a virtual account's statement: direction, business type, signed amount and time.
 */
package com.calvera.baselibrary.model.va.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 虚拟账户交易记录(账单)
 */
public class AccountTrade extends StringIdBaseEntity {
    /**
     * 收支类型：in 入账，out 支出
     */
    private String type;
    /**
     * 交易业务：pay 消费，recharge 充值，withdraw_cash 提现，honoraria 获赠...
     */
    private String tradeType;
    /**
     * 交易金额，支出为负数
     */
    private Double amount;
    /**
     * 交易时间(毫秒)
     */
    private Long createDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * Signed by direction: for example a 50-yuan withdrawal is stored with type out and amount
     * -50.0, while a 50-yuan honoraria received has type in and amount 50.0.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Long getCreateDate() {
        return createDate;
    }

    /**
     * A millisecond count held in a Long.
     */
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }
}
