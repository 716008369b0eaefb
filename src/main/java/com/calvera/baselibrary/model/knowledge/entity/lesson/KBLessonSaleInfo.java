/*
 * Holds a lesson's price in yuan and its points price as Double wrappers, so either may be null
 * and both may hold fractional values such as 9.9.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

/**
 * 教程售卖信息
 */
public class KBLessonSaleInfo {
    /**
     * 价格(元)
     */
    private Double price;

    /**
     * 积分价格
     */
    private Double pointPrice;

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(Double pointPrice) {
        this.pointPrice = pointPrice;
    }
}
