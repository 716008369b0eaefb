/*
 * Holds the request body for a vote: the voting user's id and the candidate's id, which
 * VoteApi.vote fills before posting.
 */
package com.calvera.vote.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 为候选人投票
 */
public class VoteCandidateCommand extends BaseCommand {

    /**
     * 投票用户id
     */
    private String userId;

    /**
     * 候选人id
     */
    private String candidateId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCandidateId() {
        return candidateId;
    }

    public void setCandidateId(String candidateId) {
        this.candidateId = candidateId;
    }
}
