/*
 * Holds the query conditions for a rank list: rankType selects the category and sortType selects
 * the period, one of week, month or total.
 */
package com.calvera.rank.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 排行榜查询
 */
public class RankQO extends BaseQO<String> {

    /**
     * 排行榜类别
     */
    private String rankType;

    /**
     * 时段：week 周榜、month 月榜、total 总榜
     */
    private String sortType;

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
