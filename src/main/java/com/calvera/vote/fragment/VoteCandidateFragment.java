/*
 * Shows one vote activity's candidates in a paged pull-to-refresh list, ordered by the type and
 * order arguments from newInstance. lazyLoad waits until onCreateView has inflated the view and
 * the visibility hint is true. It then picks or rebuilds the adapter and installs the refresh and
 * item-click listeners. Pull-down asks for page 1 and pull-up for the next page; each response
 * stores the server's page number and whether more pages exist, then finishRefresh updates the
 * widget. Three static flags, raised by VoteDetailActivity after a vote, make the selected tab's
 * fragment build a new adapter and refresh on its next lazyLoad.
 */
package com.calvera.vote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.vote.R;
import com.calvera.vote.VoteApiPaths;
import com.calvera.vote.adapter.CandidateAdapter;
import com.calvera.vote.model.entity.Candidate;
import com.calvera.vote.model.qo.CandidateQO;
import com.calvera.vote.ui.VoteCandidateActivity;
import com.calvera.vote.ui.VoteDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VoteCandidateFragment extends LazyFragment {

    /**
     * Candidate list
     */
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Null until the first lazyLoad, and replaced by a new adapter whenever the selected tab's
     * reload flag is set.
     */
    CandidateAdapter candidateAdapter;
    String activityId;
    String type;
    int order;
    /**
     * Shared by every instance: tab positions 0, 1 and 2 map to defaultLoaded, codeLoaded and
     * rankingLoaded. A true flag forces one reload and is cleared by the lazyLoad that performs
     * it.
     */
    public static boolean defaultLoaded, codeLoaded, rankingLoaded;
    private View rootView;
    /**
     * Set in onCreateView. setUserVisibleHint also calls lazyLoad, possibly before the view
     * exists, and this flag keeps lazyLoad from using a null rootView.
     */
    private boolean viewCreated;
    /**
     * Holds the page last requested, which the page reported by the server then overwrites. It
     * starts at 1, so the first pull-up asks for page 2.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Becomes false once the server reports the last page or returns no pagination. Pull-up then
     * sends no request until a pull-down resets it.
     */
    boolean hasMore = true;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Arguments travel in the bundle under voteActivityId, type and order, and each lazyLoad reads
     * them back.
     */
    public static VoteCandidateFragment newInstance(String activityId, String type, int order) {
        Bundle arguments = new Bundle();
        arguments.putString("voteActivityId", activityId);
        arguments.putString("type", type);
        arguments.putInt("order", order);
        VoteCandidateFragment fragment = new VoteCandidateFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vote_candidate, container, false);
        viewCreated = true;
        // Covers the case where the fragment is already visible when its view is made; otherwise
        // loading waits for the next true visibility hint.
        lazyLoad();
        return rootView;
    }

    @Override
    protected final void lazyLoad() {
        // Both conditions are needed: the views below come from rootView, and loading for a hidden
        // tab is deferred.
        if (!viewCreated || !userVisible) {
            return;
        }

        /**
         * Candidate list
         */
        refreshListView = rootView.findViewById(R.id.lv_vote_candidate);
        listView = refreshListView.getRefreshableView();

        //set more loading enable
        refreshListView.setScrollLoadEnabled(true);

        // set pull refresh enable
        refreshListView.setPullRefreshEnabled(true);

        // The host must be VoteCandidateActivity or the cast fails. The flag checked below belongs
        // to the tab currently selected there, not to a tab stored in this fragment.
        int tabIndex = ((VoteCandidateActivity) getActivity()).tabLayout.getSelectedTabPosition();

        // Example: after a vote all three flags are true. With tab 1 selected, a new adapter is
        // built, a pull refresh starts and only codeLoaded is cleared, so tabs 0 and 2 still
        // reload when next chosen.
        if (candidateAdapter == null || (tabIndex == 0 && defaultLoaded) || (tabIndex == 1 && codeLoaded)
                || (tabIndex == 2 && rankingLoaded)) {
            candidateAdapter = new CandidateAdapter(currentUser, getActivity());
            refreshListView.doPullRefreshing(true, 0);
            if (tabIndex == 0 && defaultLoaded) {
                defaultLoaded = !defaultLoaded;
            } else if (tabIndex == 1 && codeLoaded) {
                codeLoaded = !codeLoaded;
            } else if (tabIndex == 2 && rankingLoaded) {
                rankingLoaded = !rankingLoaded;
            }
        } else {
            // Keeps the existing adapter and its rows; only the refresh indicators close and the
            // last-updated label is renewed.
            finishRefresh();
        }

        listView.setAdapter(candidateAdapter);
        Bundle argument = getArguments();
        // Re-read from the arguments on every lazyLoad. The refresh listeners below read these
        // fields each time they send a request.
        activityId = argument.getString("voteActivityId");
        type = argument.getString("type");
        order = argument.getInt("order");
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // requestedPage is fixed at 1, so hasMore is always reset and a pull-down always
                // sends a request, even after the last page was reached.
                int requestedPage = 1;
                if (requestedPage == 1) {
                    hasMore = true;
                }
                if (hasMore) {
                    pageNo = requestedPage;
                    CandidateQO candidateQO = new CandidateQO();
                    candidateQO.setPageNo(pageNo);
                    candidateQO.setPageSize(pageSize);
                    candidateQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    candidateQO.setFetchActivity(true);
                    if (!TextUtils.isEmpty(activityId)) {
                        candidateQO.setActivityId(activityId);
                    }
                    // The default tab has a null type and sends no ordering. The code and ranking
                    // tabs pass order to the matching field, and VoteCandidateActivity sets that
                    // order to 1.
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("code")) {
                            candidateQO.setOrderByCode(order);
                        } else if (type.equals("ranking")) {
                            candidateQO.setOrderByRankings(order);
                        }
                    }
                    PostEngine.requestObject(VoteApiPaths.CANDIDATE_QUERY, candidateQO,
                            new NetResponseListener() {

                                @Override
                                public void onSuccess(JSONResultO resultO) {
                                    PaginationO candidatePaginationO = resultO.getObject(PaginationO.class);
                                    if (candidatePaginationO != null) {
                                        // The server's page number replaces the requested one and
                                        // decides below whether rows are appended or replace the
                                        // list.
                                        pageNo = candidatePaginationO.getPageNo();
                                    }
                                    // A null pagination object counts as no more data.
                                    hasMore = candidatePaginationO != null && !candidatePaginationO.isLastPage();
                                    // Runs before the adapter update so the widget receives the
                                    // hasMore just computed.
                                    finishRefresh();
                                    List<Candidate> candidates = null;
                                    if (candidatePaginationO != null) {
                                        candidates = candidatePaginationO.getList(Candidate.class);
                                    }
                                    // Page 1 replaces the adapter's rows and later pages append to
                                    // them. An empty or null list leaves the current rows
                                    // unchanged.
                                    if (candidates != null && candidates.size() > 0) {
                                        if (pageNo > 1) {
                                            candidateAdapter.addItems(candidates);
                                        } else {
                                            candidateAdapter.setItems(candidates);
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(JSONResultO jsonResultO) {
                                    // Closes the indicator and shows the server message; pageNo
                                    // keeps the page that was requested.
                                    finishRefresh();
                                    toast(jsonResultO.getMessage());
                                }
                            });
                }
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: with pageNo 2 this asks for page 3. requestedPage equals 1 only when
                // pageNo is 0, so hasMore normally keeps the value the last response gave.
                int requestedPage = pageNo + 1;
                if (requestedPage == 1) {
                    hasMore = true;
                }
                // When hasMore is false, this listener sends no request and does not call
                // finishRefresh.
                if (hasMore) {
                    // pageNo advances before the request is sent, and the server's page overwrites
                    // it on success.
                    pageNo = requestedPage;
                    CandidateQO candidateQO = new CandidateQO();
                    candidateQO.setPageNo(pageNo);
                    candidateQO.setPageSize(pageSize);
                    candidateQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    candidateQO.setFetchActivity(true);
                    if (!TextUtils.isEmpty(activityId)) {
                        candidateQO.setActivityId(activityId);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("code")) {
                            candidateQO.setOrderByCode(order);
                        } else if (type.equals("ranking")) {
                            candidateQO.setOrderByRankings(order);
                        }
                    }
                    PostEngine.requestObject(VoteApiPaths.CANDIDATE_QUERY, candidateQO,
                            new NetResponseListener() {

                                @Override
                                public void onSuccess(JSONResultO resultO) {
                                    PaginationO candidatePaginationO = resultO.getObject(PaginationO.class);
                                    if (candidatePaginationO != null) {
                                        pageNo = candidatePaginationO.getPageNo();
                                    }
                                    hasMore = candidatePaginationO != null && !candidatePaginationO.isLastPage();
                                    finishRefresh();
                                    List<Candidate> candidates = null;
                                    if (candidatePaginationO != null) {
                                        candidates = candidatePaginationO.getList(Candidate.class);
                                    }
                                    if (candidates != null && candidates.size() > 0) {
                                        if (pageNo > 1) {
                                            candidateAdapter.addItems(candidates);
                                        } else {
                                            candidateAdapter.setItems(candidates);
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(JSONResultO jsonResultO) {
                                    finishRefresh();
                                    toast(jsonResultO.getMessage());
                                }
                            });
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VoteDetailActivity.class);
                // The item comes from the adapter at the clicked position. Without a candidate,
                // the detail screen opens with no extras.
                Candidate candidate = candidateAdapter.getItem(position);
                if (candidate != null) {
                    // The whole candidate is passed as JSON and the vote count separately as a
                    // string. VoteDetailActivity parses the first and shows the second as it is.
                    intent.putExtra("candidateStr", JsonUtils.fromObjectToString(candidate));
                    intent.putExtra("voteNum", String.valueOf(candidate.getVoteNum()));
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Closes both the pull-down and pull-up indicators, whichever one ran. It then pushes hasMore
     * to the widget and stamps the label with the current time as month-day hour:minute.
     */
    final void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(hasMore);
        long time = System.currentTimeMillis();
        String lastUpdateTimeLabel;
        if (0 == time) {
            lastUpdateTimeLabel = "";
        } else {
            Date date = new Date(time);
            lastUpdateTimeLabel = dateFormat.format(date);
        }
        refreshListView.setLastUpdatedLabel(lastUpdateTimeLabel);
    }
}
