/*
 * Shows one paged list of questions in a pull-to-refresh list, and builds the query from a type
 * read from the fragment arguments. Pulling down reloads page 1 and replaces the rows; pulling up
 * requests the next page and appends it. Every load ends in finishRefresh, which stops the
 * indicators and applies hasMoreData. pageNo, hasMoreData and questions are shared between the
 * refresh listener and the network callback, so pageNo is set before each request and read back
 * when the response arrives. Tapping a row opens ConsultEditListActivity with the question's id,
 * and a floating button jumps back to the top once the list has scrolled.
 */
package com.calvera.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.user.UserManager;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.question.QuestionApi;
import com.calvera.question.R;
import com.calvera.question.adapter.ConsultAdapter;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.qo.QuestionQO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description 问题子视图（最新、待回复、推荐）
 */
public class QuestionSubFragment extends BaseLogicFragment {

    /**
     * Defaults to the latest list, and onCreate replaces it with the "question_type" argument.
     * loadData maps the three known values to query filters; any other value sends the query with
     * no filter or order set.
     */
    String questionType = "type_latest";

    private PullToRefreshListView refreshListView;
    ListView listView;
    ImageButton toTopButton;
    List<Question> questions;
    ConsultAdapter adapter;
    /**
     * Row to scroll to when the view is rebuilt. It is set to 0 after a non-empty first page and
     * to -1 after an empty one.
     */
    int selectedPosition = -1;

    /**
     * Page last requested. loadData sets it before sending, so the callback can tell a first page
     * (replace) from a later one (append).
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Reset to true on every first-page load. It becomes false after the server reports the last
     * page or after a failed request, and while false, pull-up calls finish at once without a
     * request.
     */
    boolean hasMoreData = true;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionType = bundle.getString("question_type", "type_latest");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_consult_sub, container, false);
        // 初始化基本控件
        toTopButton = view.findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 置顶
                listView.setSelection(0);
            }
        });
        // Kept across view recreation, so a fragment that already holds data skips the automatic
        // refresh below.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        refreshListView = view.findViewById(R.id.lvConsult);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(true);
        listView = refreshListView.getRefreshableView();
        // The adapter must exist before setAdapter. On a rebuilt view the existing adapter is
        // reused, with its user refreshed.
        updateAdapter();
        listView.setAdapter(adapter);
        if (selectedPosition >= 0) {
            listView.setSelection(selectedPosition);
        }
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadData(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // Requests the page after the last one asked for, e.g. pageNo 2 gives page 3.
                loadData(pageNo + 1);
            }
        });
        // Only an empty list triggers the automatic refresh, which goes through
        // onPullDownToRefresh and so loads page 1.
        if (questions.size() == 0) {
            refreshListView.startRefreshing(true, 0L);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, ConsultEditListActivity.class);
                // Guards against a position past the end of questions. Nothing opens when the
                // question or its id is empty.
                if (questions != null && questions.size() > position) {
                    Question question = questions.get(position);
                    if (question != null) {
                        String quesitonId = question.getId();
                        if (!TextUtils.isEmpty(quesitonId)) {
                            intent.putExtra("question_id", quesitonId);
                            activity.startActivity(intent);

                        }
                    }
                }
            }
        });

        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisible, int count, int totalCount) {
                // The to-top button is hidden while the first row is at the top and shown once
                // that row scrolls off.
                if (firstVisible == 0) {
                    toTopButton.setVisibility(View.GONE);
                } else {
                    toTopButton.setVisibility(View.VISIBLE);
                }
            }
        });
        updateRefreshTime();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the adapter's user on each resume, so rows use the user UserManager currently
        // returns.
        updateAdapter();
    }

    private void updateAdapter() {
        if (adapter == null) {
            adapter = new ConsultAdapter(activity, UserManager.getUser(activity));
        } else {
            adapter.user = UserManager.getUser(activity);
        }
    }

    /**
     * Called after every load, whether it succeeded, failed or was skipped. It tells the list
     * whether pull-up loading may continue.
     */
    final void finishRefresh() {
        refreshListView.completeRefresh();
        refreshListView.completeLoadMore();
        refreshListView.setHasMoreData(hasMoreData);
        updateRefreshTime();
    }

    /**
     * update refresh label time
     */
    private void updateRefreshTime() {
        long updateAt = System.currentTimeMillis();
        // The label is the current time as month-day hours:minutes, e.g. "03-07 14:05".
        String label = 0 == updateAt ? "" : dateFormat.format(new Date(updateAt));
        refreshListView.setLastUpdatedLabel(label);
    }

    /**
     * 按页加载问题列表，加载第一页时重置是否还有更多数据
     */
    private void loadData(int page) {
        // A page-1 load always goes to the server, even after the end was reached earlier.
        if (page == 1) {
            hasMoreData = true;
        }
        if (!hasMoreData) {
            finishRefresh();
        } else {
            pageNo = page;
            QuestionQO questionQO = new QuestionQO();
            questionQO.setFetchReplyUsers(true);
            questionQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            questionQO.setPageNo(page);
            questionQO.setPageSize(pageSize);
            // type_latest sorts by creation date, descending. type_no_reply adds the "wait" user
            // status to the same order. type_recommend sorts by the sort field, descending.
            switch (questionType) {
                case "type_latest":
                    questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                    break;
                case "type_no_reply":
                    questionQO.setUserStatus("wait");
                    questionQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                    break;
                case "type_recommend":
                    questionQO.setOrderBySort(BaseQO.ORDER_DESC);
                    break;
                default:
                    break;
            }
            PostEngine.requestObject(QuestionApi.URL_QUESTION_QUERY, questionQO, new NetResponseListener() {
                @Override
                public final void onSuccess(JSONResultO result) {
                    PaginationO paginationO = result.getObject(PaginationO.class);
                    List<Question> newData = paginationO.getList(Question.class);
                    if (newData == null) {
                        newData = new ArrayList<>();
                    }
                    // Later pages are appended to the adapter. The first page builds a fresh list
                    // and hands it to the adapter, replacing the previous rows.
                    if (pageNo > 1) {
                        adapter.addItems(newData);
                    } else {
                        questions = new ArrayList<>();
                        questions.addAll(newData);
                        adapter.refresh(questions);
                        if (questions.size() > 0) {
                            selectedPosition = 0;
                        } else {
                            selectedPosition = -1;
                        }
                    }
                    // The next pull-up is allowed only if this page is not marked as the last.
                    hasMoreData = !paginationO.isLastPage();
                    finishRefresh();
                }

                @Override
                public final void onFailed(JSONResultO result) {
                    // A failure stops further paging until the next pull-down resets the flag.
                    hasMoreData = false;
                    finishRefresh();
                }
            });
        }
    }
}
