/*
 * Balance part of a virtual account; avaiableAmount is a Double that stays null until set.
 */
package com.calvera.baselibrary.model.va.entity;

/**
 * 账户余额
 */
public class AccountBalance {
    /**
     * 可用金额
     */
    private Double avaiableAmount;

    public Double getAvaiableAmount() {
        return avaiableAmount;
    }

    public void setAvaiableAmount(Double avaiableAmount) {
        this.avaiableAmount = avaiableAmount;
    }
}
