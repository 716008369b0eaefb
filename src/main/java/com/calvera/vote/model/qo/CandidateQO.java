/*
 * Holds the filter and sort options for a candidate query: the activity id, the code and ranking
 * sort directions, and whether to include the activity.
 */
package com.calvera.vote.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 候选人查询
 */
public class CandidateQO extends BaseQO<String> {

    /**
     * 所属投票活动id
     */
    private String activityId;

    /**
     * 编号排序。1:升序;-1:降序
     */
    private Integer orderByCode;

    /**
     * 排名排序。1:升序;-1:降序
     */
    private Integer orderByRankings;

    /**
     * 是否关联投票活动
     */
    private Boolean fetchActivity;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Integer getOrderByCode() {
        return orderByCode;
    }

    /**
     * Null leaves the code sort unset.
     */
    public void setOrderByCode(Integer orderByCode) {
        this.orderByCode = orderByCode;
    }

    public Integer getOrderByRankings() {
        return orderByRankings;
    }

    public void setOrderByRankings(Integer orderByRankings) {
        this.orderByRankings = orderByRankings;
    }

    public Boolean getFetchActivity() {
        return fetchActivity;
    }

    /**
     * A Boolean, so null means unset, which differs from false.
     */
    public void setFetchActivity(Boolean fetchActivity) {
        this.fetchActivity = fetchActivity;
    }
}
