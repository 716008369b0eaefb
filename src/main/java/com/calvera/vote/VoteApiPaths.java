/*
 * Holds the vote request paths as constants.
 */
package com.calvera.vote;

/**
 * 投票活动的接口地址，拼在 api 地址之后
 */
public final class VoteApiPaths {

    /**
     * Private so the class is never instantiated.
     */
    private VoteApiPaths() {
    }

    /**
     * 投票活动查询
     */
    public static final String VOTE_ACTIVITY_QUERY = "/vote/activity/query";

    /**
     * 候选人查询
     */
    public static final String CANDIDATE_QUERY = "/vote/candidate/query";

    /**
     * 为候选人投票，返回投票后的候选人
     */
    public static final String CANDIDATE_VOTE = "/vote/candidate/vote";
}
