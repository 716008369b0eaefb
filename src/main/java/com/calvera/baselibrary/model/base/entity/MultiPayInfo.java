/*
 * Holder for one combined-payment rule: for each of cash, balance and points it keeps an enabled
 * flag, a limit kind and a limit value, plus the points-to-money rate. Every field is boxed, so
 * any of them is null when left out.
 */
package com.calvera.baselibrary.model.base.entity;

/**
 * 组合支付规则：一个支付单可由心愿(余额)、积分和第三方现金共同支付
 * <p>
 * 每一部分有是否可用(xxx_pay)和限制(xxx_limit: min 至少、max 至多，配合 xxx_value)，
 * rate 为积分兑换比例(多少积分抵1元)
 */
public class MultiPayInfo {

    /**
     * Cash part: cash_pay turns it on, cash_limit is "min" or "max", and cash_value is the bound,
     * so "min" with 10.0 means at least 10.
     */
    private Boolean cash_pay;
    private String cash_limit;
    private Double cash_value;

    /**
     * Balance part, the same flag, limit kind and value as the cash part.
     */
    private Boolean balance_pay;
    private String balance_limit;
    private Double balance_value;

    /**
     * Points part, the same triple; to turn a points bound into money, pair it with rate.
     */
    private Boolean point_pay;
    private String point_limit;
    private Double point_value;

    /**
     * 积分兑换比例：rate积分 = 1元
     */
    private Double rate;

    /**
     * Returns the boxed flag; unboxing a null result in a condition throws NullPointerException.
     */
    public Boolean getCash_pay() {
        return cash_pay;
    }

    public void setCash_pay(Boolean cash_pay) {
        this.cash_pay = cash_pay;
    }

    public String getCash_limit() {
        return cash_limit;
    }

    public void setCash_limit(String cash_limit) {
        this.cash_limit = cash_limit;
    }

    public Double getCash_value() {
        return cash_value;
    }

    public void setCash_value(Double cash_value) {
        this.cash_value = cash_value;
    }

    public Boolean getBalance_pay() {
        return balance_pay;
    }

    public void setBalance_pay(Boolean balance_pay) {
        this.balance_pay = balance_pay;
    }

    public String getBalance_limit() {
        return balance_limit;
    }

    public void setBalance_limit(String balance_limit) {
        this.balance_limit = balance_limit;
    }

    public Double getBalance_value() {
        return balance_value;
    }

    public void setBalance_value(Double balance_value) {
        this.balance_value = balance_value;
    }

    public Boolean getPoint_pay() {
        return point_pay;
    }

    public void setPoint_pay(Boolean point_pay) {
        this.point_pay = point_pay;
    }

    public String getPoint_limit() {
        return point_limit;
    }

    public void setPoint_limit(String point_limit) {
        this.point_limit = point_limit;
    }

    public Double getPoint_value() {
        return point_value;
    }

    public void setPoint_value(Double point_value) {
        this.point_value = point_value;
    }

    /**
     * For example, with a rate of 100.0, 500 points stand for 5 yuan (500 / 100).
     */
    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }
}
