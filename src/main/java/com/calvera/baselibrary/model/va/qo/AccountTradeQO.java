/*
 * Filter for virtual-account statement entries: the account through a nested AccountQO, the
 * direction, and an inclusive time window.
 */
package com.calvera.baselibrary.model.va.qo;

import com.calvera.baselibrary.model.common.BaseQO;

import java.util.Date;

/**
 * 虚拟账户交易记录查询
 */
public class AccountTradeQO extends BaseQO<String> {
    /**
     * 所属账户
     */
    private AccountQO virtualAccountQO;
    /**
     * 收支类型：in 入账，out 支出，为空表示全部
     */
    private String type;
    /**
     * 交易时间下限(含)
     */
    private Date geCreateDate;
    /**
     * 交易时间上限(含)
     */
    private Date leCreateDate;

    public AccountQO getVirtualAccountQO() {
        return virtualAccountQO;
    }

    public void setVirtualAccountQO(AccountQO virtualAccountQO) {
        this.virtualAccountQO = virtualAccountQO;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getGeCreateDate() {
        return geCreateDate;
    }

    /**
     * Both bounds are inclusive, so a single day is covered by a lower bound of 00:00:00.000 and
     * an upper bound of 23:59:59.999. These are Date objects, whereas AccountTrade.createDate is a
     * millisecond Long; Date.getTime() gives the millisecond form.
     */
    public void setGeCreateDate(Date geCreateDate) {
        this.geCreateDate = geCreateDate;
    }

    public Date getLeCreateDate() {
        return leCreateDate;
    }

    public void setLeCreateDate(Date leCreateDate) {
        this.leCreateDate = leCreateDate;
    }
}
