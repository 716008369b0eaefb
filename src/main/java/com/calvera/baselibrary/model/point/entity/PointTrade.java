/*
 * Records one point transaction as plain fields behind getters and setters, and implements
 * Serializable.
 */
package com.calvera.baselibrary.model.point.entity;

import java.io.Serializable;

/**
 * 积分交易记录
 */
public class PointTrade implements Serializable {

    private String businessType;
    /**
     * A primitive double, so an amount never set reads as 0.0 rather than null, unlike createDate.
     */
    private double amount;
    /**
     * 交易类型：award 收入，consume 支出
     */
    private String type;
    /**
     * 交易说明
     */
    private String remark;
    /**
     * 交易时间(毫秒)
     */
    private Long createDate;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the Long as stored, which is null until set. In that case new Date(getCreateDate())
     * throws NullPointerException on unboxing.
     */
    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }
}
