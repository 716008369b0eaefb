/*
 * Carries a request to create an honoraria order from a giving user to a receiving medical worker,
 * made up of the amount in yuan, both user ids and the wish text. There is no payment channel
 * here; PayHonorariaOrderCommand supplies one for an order id.
 */
package com.calvera.baselibrary.model.user.honoraria.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 创建心愿订单：用户向医务人员赠送心愿
 */
public class CreateHonorariaOrderCommand extends BaseCommand {
    /**
     * 金额(元)
     */
    private Double amount;
    /**
     * 赠送人
     */
    private String userId;
    /**
     * 收受的医务人员
     */
    private String targetUserId;
    /**
     * 心愿
     */
    private String wish;

    /**
     * A Double wrapper, so an unset amount is null. The setter takes zero or negative values
     * unchecked.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getWish() {
        return wish;
    }

    public void setWish(String wish) {
        this.wish = wish;
    }
}
