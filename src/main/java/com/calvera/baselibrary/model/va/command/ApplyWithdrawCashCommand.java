/*
 * Request to withdraw cash from a virtual account: it names the account, the requesting login
 * user, the payout channel and the amount.
 */
package com.calvera.baselibrary.model.va.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 申请提现
 */
public class ApplyWithdrawCashCommand extends BaseCommand {
    /**
     * 提现的虚拟账户
     */
    private String accountId;
    /**
     * Stored apart from accountId; nothing in this class links the account to this user.
     */
    private String loginUserId;
    /**
     * 提现渠道(wx)
     */
    private String payChannel;
    /**
     * 提现金额
     */
    private Double amount;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * A Double wrapper: null when unset, and subject to floating-point rounding like the other
     * amounts here.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
