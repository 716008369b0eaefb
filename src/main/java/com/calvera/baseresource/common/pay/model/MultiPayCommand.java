/*
 * Extends the general payment command with the split of a payment across an amount, a points
 * amount and a balance, plus a multiPay flag. All four are nullable wrappers, and nothing checks
 * that the amounts add up or agree with the flag.
 */
package com.calvera.baseresource.common.pay.model;

/**
 * 多渠道命令
 *
 */

public class MultiPayCommand extends CommonPayCommand {
    /**
     * Money is held as Double, so it is null until set and is subject to binary floating-point
     * rounding.
     */
    private Double amount;
    private Double pointAmount;
    private Double balance;
    private Boolean multiPay;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(Double pointAmount) {
        this.pointAmount = pointAmount;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Boolean getMultiPay() {
        return multiPay;
    }

    public void setMultiPay(Boolean multiPay) {
        this.multiPay = multiPay;
    }
}
