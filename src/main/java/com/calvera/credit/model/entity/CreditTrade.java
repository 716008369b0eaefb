/*
 * One line of the credit statement: a remark, when the change happened, whether it added or
 * removed credit, and the amount.
 */
package com.calvera.credit.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.util.Date;

/**
 * 学分对账单条目
 */
public class CreditTrade extends StringIdBaseEntity {

    /**
     * 说明
     */
    private String remark;

    /**
     * 发生时间
     */
    private Date createDate;

    /**
     * 增减：increase 增加，decrease 扣减
     */
    private String type;

    /**
     * 学分数
     */
    private Double amount;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getType() {
        return type;
    }

    /**
     * The direction is this separate string, increase or decrease, not part of amount; a display
     * needs both values to show a signed figure.
     */
    public void setType(String type) {
        this.type = type;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
