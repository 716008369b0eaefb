/*
 * Holds the user-entered part of an honoraria order: the amount, the wish text and a remark.
 */
package com.calvera.baselibrary.model.user.honoraria.entity;

/**
 * 心愿订单基本信息
 */
public class HonorariaOrderBaseInfo {
    /**
     * 金额(元)
     */
    private Double amount;
    /**
     * 赠送人写的心愿
     */
    private String wish;
    /**
     * 备注
     */
    private String remark;

    /**
     * A Double, so amounts carry binary floating-point rounding; for example 0.1 plus 0.2 gives
     * 0.30000000000000004, not 0.3.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getWish() {
        return wish;
    }

    public void setWish(String wish) {
        this.wish = wish;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
