package com.calvera.baselibrary.model.point.entity;

import java.io.Serializable;

/**
 * 积分交易记录
 */
public class PointTrade implements Serializable {

    private String businessType;
    private double amount;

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
}
