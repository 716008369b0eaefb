/*
 * Shows a paginated, pull-to-refresh list of practices, filtered by an optional skill id taken
 * from the fragment arguments and by tag names the user picks, which appear in a horizontal bar
 * above the list. Picking a tag from a list item adds it to tagNames and reloads page 1. Deleting
 * a tag from the bar removes it and also reloads page 1. loadPracticeList builds the query and
 * sets pageNo before sending; the response then updates pageNo, hasMorePages and the adapter, and
 * refreshListState resets the pull view. The adapter and tag list are fields, so a recreated view
 * reuses them instead of loading again.
 */
package com.calvera.exam.offline.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.exam.R;
import com.calvera.exam.model.entity.Practice;
import com.calvera.exam.model.qo.PracticeQO;
import com.calvera.exam.offline.ExamOfflineApi;
import com.calvera.exam.offline.adapter.ExamMainAdapter;
import com.calvera.exam.offline.adapter.ExamMainTagItemAdapter;
import com.calvera.exam.offline.adapter.ExamMainTagTopAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考试考核 主界面
 */
public class ExamMainFragment extends BaseLogicFragment {

    /**
     * 顶部筛选
     */
    private LinearLayout tagTopLayout;
    private RecyclerView tagTopRecycler;
    private ExamMainTagTopAdapter tagTopAdapter;
    /**
     * Shared filter state: read by loadPracticeList, appended to by both tag-selection listeners,
     * and trimmed by the delete listener in the top bar; the listeners reject a name already
     * present.
     */
    List<String> tagNames;

    /**
     * 考试列表
     */
    private PullToRefreshListView pullListView;
    private ListView examListView;
    ExamMainAdapter examAdapter;
    /**
     * Set to this fragment just before the list adapter is first built, and handed to that
     * adapter.
     */
    private ExamMainFragment ownerFragment;

    private ExamMainTagItemAdapter.TagItemListener tagItemListener;

    /**
     * Last page requested or confirmed by the server; starts at 1, and a pull-up asks for pageNo +
     * 1.
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Cleared when the server reports the last page, and set back to true whenever page 1 is
     * requested, so a pull-down works again after the end of the list.
     */
    boolean hasMorePages = true;

    /**
     * 用于时间格式化
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 技能ID
     */
    String skillId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Read here, before onCreateView starts the first load; if the argument is missing,
            // skillId stays null and the query carries no skill filter.
            skillId = bundle.getString("skill_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_main, container, false);

        //初始化控件
        tagTopLayout = rootView.findViewById(R.id.ll_tag_top);
        tagTopRecycler = rootView.findViewById(R.id.rv_tag_top);

        pullListView = rootView.findViewById(R.id.lv_exam_main);
        examListView = pullListView.getRefreshableView();

        // Keeps the tags already chosen when the view is created again for the same fragment
        // instance.
        if (null == tagNames) {
            tagNames = new ArrayList<>();
        }

        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);

        // Matching is by exact text of the tapped tag: if tagNames holds "A" and "A" is tapped
        // again, only the toast shows and nothing reloads.
        tagItemListener = new ExamMainTagItemAdapter.TagItemListener() {
            @Override
            public void onTagSelected(ExamMainTagItemAdapter.MyViewHolder viewHolder) {
                boolean isExist = false;
                for (String existedTagName : tagNames) {
                    if (existedTagName.equals(viewHolder.tagNameView.getText().toString())) {
                        isExist = true;
                        break;
                    }
                }

                if (isExist) {
                    toast("已添加该标签");
                } else {
                    tagNames.add(viewHolder.tagNameView.getText().toString());
                    refreshTagViews();
                    //按照选定的标签刷新列表
                    loadPracticeList(1);
                }
            }
        };

        // Only the first view creation builds the adapter and starts a pull refresh; later
        // creations keep the loaded items and just reset the pull view's indicators.
        if (examAdapter == null) {
            if (ownerFragment == null) {
                ownerFragment = this;
            }
            examAdapter = new ExamMainAdapter(getActivity(), ownerFragment, new ExamMainTagItemAdapter.TagItemClickListener() {
                @Override
                public void onTagClick(ExamMainTagItemAdapter.MyViewHolder viewHolder) {
                    boolean isExist = false;
                    for (String existedTagName : tagNames) {
                        if (existedTagName.equals(viewHolder.tagNameView.getText().toString())) {
                            isExist = true;
                            break;
                        }
                    }

                    if (isExist) {
                        toast("已添加该标签");
                    } else {
                        tagNames.add(viewHolder.tagNameView.getText().toString());
                        refreshTagViews();
                        //按照选定的标签刷新列表
                        loadPracticeList(1);
                    }
                }
            }, tagItemListener);

            //第一次加载时自动下拉刷新
            pullListView.doPullRefreshing(true, 0L);
        } else {
            //如果不是第一次加载
            refreshListState();
        }

        //设置适配器
        examListView.setAdapter(examAdapter);

        //刷新顶部标签栏
        refreshTagViews();

        //设置pullListView监听器
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Page 1 also re-enables paging inside loadPracticeList.
                loadPracticeList(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // Once hasMorePages is false, this sends no request and only stops the refresh
                // indicator.
                loadPracticeList(pageNo + 1);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds a new layout manager and adapter on every call instead of notifying the old adapter,
     * so the bar always shows the current tagNames; the bar is hidden while the list is empty.
     */
    final void refreshTagViews() {
        if (null == tagNames || tagNames.size() == 0) {
            tagTopLayout.setVisibility(View.GONE);
        } else {
            tagTopLayout.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        tagTopRecycler.setLayoutManager(layoutManager);

        tagTopAdapter = new ExamMainTagTopAdapter(getActivity(), tagNames);
        tagTopRecycler.setAdapter(tagTopAdapter);

        tagTopAdapter.setTagOnDeleteListener(new ExamMainTagTopAdapter.TagDeleteListener() {
            @Override
            public void onDelete(int position) {
                if (null != tagNames) {
                    // The adapter was given this same list, so removing by its position keeps both
                    // in step; e.g. deleting index 1 of ["A","B","C"] leaves ["A","C"], and the
                    // range notify rebinds "C" at its new position 1.
                    tagNames.remove(position);

                    tagTopAdapter.notifyItemRemoved(position);
                    tagTopAdapter.notifyItemRangeChanged(position, tagNames.size());

                    if (tagNames.size() != 0) {
                        tagTopLayout.setVisibility(View.VISIBLE);
                    } else {
                        tagTopLayout.setVisibility(View.GONE);
                    }

                    // With no tags left, loadPracticeList sends no tag filter at all.
                    loadPracticeList(1);
                }
            }
        });
    }

    /**
     * Runs after every response, and when paging is skipped: it stops both refresh indicators,
     * passes on whether more data exists, and stamps the label with the current time as "MM-dd
     * HH:mm".
     */
    final void refreshListState() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        pullListView.setHasMoreData(hasMorePages);
        long updateTime = System.currentTimeMillis();
        String dateLabel = (0L == updateTime ? "" : dateFormat.format(new Date(updateTime)));
        pullListView.setLastUpdatedLabel(dateLabel);
    }

    /**
     * Public wrappers around the base fragment's login check and login screen.
     */
    public final boolean checkLoggedIn() {
        return isLoggedIn();
    }

    public final void showLoginPrompt() {
        toast("请先登录！");
        openLogin();
    }

    /**
     * 按页码请求练习列表，页码为1时重新加载
     */
    private void loadPracticeList(int newPageNo) {
        if (newPageNo == 1) {
            hasMorePages = true;
        }

        // At the end of the data no request is made; the indicators are stopped so the pull view
        // does not stay spinning.
        if (!hasMorePages) {
            refreshListState();
        } else {
            // pageNo is set before the request. On success it is replaced by the page number the
            // server returns. On failure the previous value is restored.
            final int previousPageNo = pageNo;
            pageNo = newPageNo;
            //组件请求参数QO
            PracticeQO qo = new PracticeQO();
            qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            qo.setPageNo(pageNo);

            // The tag filter is sent only when at least one tag is chosen.
            if (null != tagNames && tagNames.size() != 0) {
                qo.setPracticeTagNames(tagNames);
            }

            if (!TextUtils.isEmpty(skillId)) {
                qo.setSkillPositionId(skillId);
            }

            PostEngine.requestObject(ExamOfflineApi.QUERY_PRACTICE, qo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    PaginationO paginationO = resultO.getObject(PaginationO.class);
                    // The server's page number replaces the one set before the request.
                    pageNo = paginationO.getPageNo();
                    hasMorePages = !paginationO.isLastPage();

                    refreshListState();

                    List<Practice> practiceList = paginationO.getList(Practice.class);
                    // Pages after the first are appended and page 1 replaces the list: a page-2
                    // result adds to the items from page 1.
                    if (pageNo > 1) {
                        examAdapter.addItems(practiceList);
                    } else {
                        examAdapter.setItems(practiceList);
                    }
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // hasMorePages is left unchanged, so the next pull-up asks for the same page
                    // again.
                    pageNo = previousPageNo;
                    refreshListState();
                    toast(resultO.getMessage());
                }
            });
        }
    }
}
