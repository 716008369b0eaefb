/*
 * Adds a sort direction on the start time to the common query fields of BaseQO.
 */
package com.calvera.vote.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 投票活动查询
 */
public class VoteActivityQO extends BaseQO<String> {

    /**
     * 开始时间排序。1:升序;-1:降序
     */
    private Integer orderByBeginDate;

    public Integer getOrderByBeginDate() {
        return orderByBeginDate;
    }

    /**
     * Null leaves the start-time sort unset.
     */
    public void setOrderByBeginDate(Integer orderByBeginDate) {
        this.orderByBeginDate = orderByBeginDate;
    }
}
