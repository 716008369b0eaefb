/*
 * A virtual account: an id from StringIdBaseEntity plus a nested AccountBalance that holds its
 * available amount.
 */
package com.calvera.baselibrary.model.va.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 虚拟账户
 */
public class Account extends StringIdBaseEntity {
    /**
     * 余额
     */
    private AccountBalance balance;

    public AccountBalance getBalance() {
        return balance;
    }

    public void setBalance(AccountBalance balance) {
        this.balance = balance;
    }
}
