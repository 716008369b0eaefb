/*
 * Query object for article channels whose only option orders results by sort value, 1 ascending
 * and -1 descending.
 */
package com.calvera.article.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 资讯频道查询
 */
public class ArticleChannelQO extends BaseQO<String> {

    /**
     * 按排序值排序。1:升序;-1:降序
     */
    private Integer orderBySort;

    public Integer getOrderBySort() {
        return orderBySort;
    }

    public void setOrderBySort(Integer orderBySort) {
        this.orderBySort = orderBySort;
    }
}
