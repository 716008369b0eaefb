/*
 * Sends a vote for one candidate. It reads the logged-in user from UserPrefs as the voter, builds
 * a VoteCandidateCommand, and posts it to the candidate-vote path through PostEngine. The listener
 * receives the response.
 */
package com.calvera.vote.api;

import android.content.Context;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.vote.VoteApiPaths;
import com.calvera.vote.model.command.VoteCandidateCommand;

/**
 * 投票请求：以当前登录用户为候选人投一票，成功时结果为投票后的候选人(含得票数)
 */
public final class VoteApi {

    private VoteApi() {
    }

    public static void vote(Context context, String candidateId, NetResponseListener listener) {
        VoteCandidateCommand command = new VoteCandidateCommand();
        // The voter is the stored logged-in user, and the candidate is the given id.
        command.setUserId(UserPrefs.getUser(context).getId());
        command.setCandidateId(candidateId);
        PostEngine.requestObject(VoteApiPaths.CANDIDATE_VOTE, command, listener);
    }

    public static void voteCandidate(Context context, String candidateId, NetResponseListener listener) {
        // Delegates unchanged, so both entry points send the same request.
        vote(context, candidateId, listener);
    }
}
