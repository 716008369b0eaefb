/*
 * Lists individual members in a pull-to-refresh list, ten per page, filtered by the "memberMark"
 * argument when one is given. Pulling down requests page 1 and replaces the adapter's items.
 * Pulling up requests the page after pageNo and appends it, and is skipped once hasMoreData is
 * false. Both listeners share pageNo and hasMoreData, which each successful response overwrites
 * from its PaginationO. updateRefreshState ends both refresh indicators and stamps the current
 * time. Tapping a member that has a user opens the medical worker detail route.
 */
package com.calvera.membership.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calvera.baselibrary.utils.StringUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.R;
import com.calvera.membership.adapter.MemberAdapter;
import com.calvera.membership.model.entity.Member;
import com.calvera.membership.model.qo.MemberQO;
import com.fendarel.RouterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 学会会员
 */

public class MemberFragment extends BaseLogicFragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // Arguments are optional here; without them memberMark stays null and no mark filter is
        // sent.
        if (arguments != null)
            memberMark = arguments.getString("memberMark");
    }

    String memberMark;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_member, container, false);
        refreshListView = v.findViewById(R.id.lv_member);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();
        // The adapter is a fragment field that outlives the view. The first creation calls
        // doPullRefreshing to load data; a recreated view keeps the loaded items and only resets
        // the indicators.
        if (adapter == null) {
            adapter = new MemberAdapter(context);
            refreshListView.doPullRefreshing(true, 0);
        } else {
            updateRefreshState();
        }
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // requestedPage is fixed at 1, so hasMoreData is always reset and a pull-down
                // always sends a request.
                int requestedPage = 1;
                if (requestedPage == 1) {
                    hasMoreData = true;
                }

                if (hasMoreData) {

                    pageNo = requestedPage;
                    MemberQO memberQO = new MemberQO();
                    memberQO.setPageNo(pageNo);
                    memberQO.setPageSize(pageSize);
                    memberQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    // The same query is built in both listeners, so any change to these fields
                    // must be repeated in onPullUpToRefresh.
                    memberQO.setFetchUser(true);
                    memberQO.setMemberClassification("user");
                    if (!StringUtils.isEmpty(memberMark))
                        memberQO.setMemberMark(memberMark);
                    PostEngine.requestObject(MemberUrls.queryMemberPath, memberQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {

                            final PaginationO paginationO = jsonResultO.getObject(PaginationO.class);

                            if (paginationO != null) {
                                // pageNo follows the page the server reports, so the next pull-up
                                // asks for that page plus one.
                                pageNo = paginationO.getPageNo();
                            }
                            // A null pagination counts as no more data, which blocks pull-up until
                            // a pull-down resets the flag.
                            hasMoreData = paginationO != null && !paginationO.isLastPage();
                            updateRefreshState();

                            List<Member> membership = null;

                            if (paginationO != null) {
                                membership = paginationO.getList(Member.class);
                            }

                            // Pages after the first are appended, and page 1 replaces the list; an
                            // empty page 1 clears it.
                            if (membership != null && membership.size() > 0) {
                                if (pageNo > 1) {
                                    adapter.addItems(membership);
                                } else {
                                    adapter.setItems(membership);
                                }
                            } else if (paginationO != null && pageNo <= 1) {
                                adapter.setItems(new ArrayList<Member>());
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // After a failed pull-down, pageNo stays 1 and hasMoreData stays true,
                            // so pull-up can still try page 2.
                            updateRefreshState();
                            toast(jsonResultO.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onPullUpToRefresh() {
                // For example, after page 2 has loaded, pageNo is 2 and this asks for 3. The == 1
                // reset only applies when pageNo is 0.
                final int requestedPage = pageNo + 1;
                if (requestedPage == 1) {
                    hasMoreData = true;
                }

                if (hasMoreData) {

                    // pageNo moves forward before the response, and onFailed rolls it back.
                    pageNo = requestedPage;
                    MemberQO memberQO = new MemberQO();
                    memberQO.setPageNo(pageNo);
                    memberQO.setPageSize(pageSize);
                    memberQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    memberQO.setFetchUser(true);
                    memberQO.setMemberClassification("user");
                    if (!StringUtils.isEmpty(memberMark))
                        memberQO.setMemberMark(memberMark);
                    PostEngine.requestObject(MemberUrls.queryMemberPath, memberQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {

                            final PaginationO paginationO = jsonResultO.getObject(PaginationO.class);

                            if (paginationO != null) {
                                pageNo = paginationO.getPageNo();
                            }
                            hasMoreData = paginationO != null && !paginationO.isLastPage();
                            updateRefreshState();

                            List<Member> membership = null;

                            if (paginationO != null) {
                                membership = paginationO.getList(Member.class);
                            }

                            // An empty later page changes nothing in the list; isLastPage alone
                            // decides whether loading continues.
                            if (membership != null && membership.size() > 0) {
                                if (pageNo > 1) {
                                    adapter.addItems(membership);
                                } else {
                                    adapter.setItems(membership);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // Rollback example: pageNo is 2, page 3 is requested and fails, and
                            // pageNo returns to 2, so the next pull-up retries page 3.
                            pageNo = requestedPage - 1;
                            updateRefreshState();
                            toast(jsonResultO.getMessage());
                        }
                    });
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A member with no user does nothing on tap. Otherwise the user's id is passed as
                // the medical_worker_id query parameter.
                Member member = adapter.getItem(position);
                if (member.getUser() != null) {
                    RouterUtils.getInstance().openUri(RouterPaths.medicalDetail + "?medical_worker_id=" + member.getUser().getId());
                }

            }
        });
        return v;
    }

    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Kept across view recreation so the loaded pages survive.
     */
    MemberAdapter adapter;
    int pageNo = 1;
    /**
     * Every request asks for ten items.
     */
    int pageSize = 10;
    /**
     * Shared by both listeners; false makes onPullUpToRefresh send nothing until a pull-down sets
     * it true again.
     */
    boolean hasMoreData = true;
    /**
     * Formats the label as, for example, 03-05 14:07.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Both completions are called whichever refresh ran, so either indicator stops. The label
     * always shows the time of this call.
     */
    void updateRefreshState() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(hasMoreData);
        long longTime = System.currentTimeMillis();
        String text;
        if (0 == longTime) {
            text = "";
        } else {
            Date date = new Date(longTime);
            text = dateFormat.format(date);
        }
        refreshListView.setLastUpdatedLabel(text);
    }

}
