/*
 * Lists the articles of one periodical issue in a pull-to-refresh list and opens ArticleActivity
 * for a tapped article. The issue arrives as JSON under "periodicalIssueStr" and supplies the
 * title and the issue-number label. Pulling down requests page 1 and replaces the list, while
 * pulling up requests the next page and appends it. Both post a PeriodicalArticleQO for the issue
 * and read a PaginationO back. The fields pageNo and hasMore carry paging state between the two
 * handlers and updateListState, which is called after every response. The instance initializer at
 * the end sets the starting values before onCreate runs.
 */
package com.calvera.periodical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.periodical.PeriodicalApi;
import com.calvera.periodical.R;
import com.calvera.periodical.adapter.PeriodicalChapterAdapter;
import com.calvera.periodical.model.entity.PeriodicalArticle;
import com.calvera.periodical.model.entity.PeriodicalIssue;
import com.calvera.periodical.model.qo.PeriodicalArticleQO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 文章章节
 */
public class ChapterActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        refreshList = findViewById(R.id.lv_chapter);
        // This is the inner ListView that the adapter and the item click listener are attached to.
        listView = refreshList.getRefreshableView();
        //获取Json
        issueJson = getIntent().getStringExtra("periodicalIssueStr");
        //转化为对象
        issue = JsonUtils.fromJson(issueJson, PeriodicalIssue.class);

        //视图布局初始化
        showTitleBack();
        // A null issue, or one without base info, leaves the title and the right-hand label unset.
        if (issue != null){
            //标题
            if (issue.getBaseInfo() != null){
                String baseTitle = issue.getBaseInfo().getTitle();
                setTitle(TextUtils.isEmpty(baseTitle)?"暂无":baseTitle);
                // Issue number 5 is shown as "第5期".
                setTitleRight("第"+issue.getBaseInfo().getNum()+"期");
            }
        }

        refreshList.setScrollLoadEnabled(true);
        refreshList.setPullRefreshEnabled(true);
        // For a new instance the adapter is null, so one is created and an initial pull-down
        // refresh is started. Otherwise only the list state is synced.
        if (adapter == null) {
            adapter = new PeriodicalChapterAdapter(user, this);
            //进入时先触下拉刷新
            refreshList.startRefresh(true, 0);
        } else {
            updateListState();
        }
        listView.setAdapter(adapter);

        //跳转ArticleActivity
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               //点击的文章转为Json
                String articleJson = JsonUtils.toJson(adapter.getItem(position));
                Intent intent = new Intent(ChapterActivity.this, ArticleActivity.class);
                intent.putExtra("periodicalArticleStr", articleJson);
                startActivity(intent);
            }
        });

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                PeriodicalArticleQO qo;
                // Because pageNo is fixed at 1, hasMore is always reset to true, so this handler
                // never returns early and always reloads from the first page.
                final int pageNo = 1;

                if (pageNo == 1) {
                    hasMore = true;
                }
                if (!hasMore) {
                    return;
                }

                ChapterActivity.this.pageNo = pageNo;
                //qo
                qo = new PeriodicalArticleQO();
                qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                //fetch
                qo.setFetchIssueChapter(true);
                qo.setFetchPeriodicalIssue(true);
                qo.setPageNo(ChapterActivity.this.pageNo);
                //期刊
                if (issue.getId() != null) {
                    qo.setPeriodicalIssueId(issue.getId());
                }
                PostEngine.requestObject(PeriodicalApi.queryArticlePath, qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {


                        PaginationO pagination = resultO.getObject(PaginationO.class);
                        if (pagination != null) {
                            // The page number is taken from the response, so the server's view of
                            // the current page wins over the requested one.
                            ChapterActivity.this.pageNo = pagination.getPageNo();
                        }
                        // There is no more data when the response has no pagination or when it
                        // reports the last page.
                        ChapterActivity.this.hasMore = pagination != null && !pagination.isLastPage();

                        updateListState();


                        if (pagination != null) {
                            // The first page is kept in the articles field. When pagination is
                            // null, the field keeps its previous value.
                            articles = pagination.getList(PeriodicalArticle.class);
                        }

                        if (articles != null && articles.size() > 0) {
                            // A page after the first is appended and the first page replaces the
                            // data. An empty or null list leaves the adapter unchanged.
                            if (ChapterActivity.this.pageNo > 1) {
                                adapter.addData(articles);
                            } else {
                                adapter.setData(articles);
                            }

                        }
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        updateListState();
                        toast(resultO.getMessage());
                    }
                });
            }

            @Override
            public void onPullUpToRefresh() {
                PeriodicalArticleQO qo;
                // Requests the page after the current one, so a current page of 2 requests page 3.
                final int pageNo = ChapterActivity.this.pageNo + 1;

                if (pageNo == 1) {
                    hasMore = true;
                }
                // This check runs before pageNo is advanced, so a rejected pull-up does not move
                // the page.
                if (!hasMore) {
                    return;
                }

                // pageNo is advanced before the request so that the query carries the new page.
                ChapterActivity.this.pageNo = pageNo;
                //qo
                qo = new PeriodicalArticleQO();
                qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                //fetch
                qo.setFetchIssueChapter(true);
                qo.setFetchPeriodicalIssue(true);
                qo.setPageNo(ChapterActivity.this.pageNo);
                //期刊
                if (issue.getId() != null) {
                    qo.setPeriodicalIssueId(issue.getId());
                }
                PostEngine.requestObject(PeriodicalApi.queryArticlePath, qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        PaginationO pagination = resultO.getObject(PaginationO.class);
                        if (pagination != null) {
                            ChapterActivity.this.pageNo = pagination.getPageNo();
                        }
                        ChapterActivity.this.hasMore = pagination != null && !pagination.isLastPage();

                        updateListState();
                        // A local list is used here, so only pull-down results are stored in the
                        // articles field.
                        List<PeriodicalArticle> page = null;
                        if (pagination != null) {
                            page = pagination.getList(PeriodicalArticle.class);
                        }

                        if (page != null && page.size() > 0) {
                            if (ChapterActivity.this.pageNo > 1) {
                                adapter.addData(page);
                            } else {
                                adapter.setData(page);
                            }

                        }
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        // On failure pageNo rolls back to its value before this pull, for example
                        // from 3 to 2, so the next pull-up asks for the same page again.
                        ChapterActivity.this.pageNo = pageNo - 1;
                        updateListState();
                        toast(resultO.getMessage());
                    }
                });

            }
        });
    }


    /**
     * 下拉刷新
     */
    private PullToRefreshListView refreshList;
    /**
     * 文章列表
     */
    private ListView listView;
    /**
     * 当前issue的Json
     */
    private String issueJson;
    /**
     * 期刊
     */
    PeriodicalIssue issue;
    /**
     * 适配器
     */
    PeriodicalChapterAdapter adapter;
    /*
    文章们
     */
    List<PeriodicalArticle> articles;

    /**
     * 分页需要的变量
     */
    int pageNo;
    private int pageSize;
    boolean hasMore;
    /**
     * 时间格式
     */
    private SimpleDateFormat timeFormat;

    /**
     * 更新列表
     */
     final void updateListState() {
        // Both refresh indicators are ended, since the same method serves pull-down and pull-up
        // responses.
        refreshList.finishPullDownRefresh();
        refreshList.finishPullUpRefresh();
        refreshList.setHasMoreData(hasMore);
        long current = System.currentTimeMillis();
        // The last-updated label shows the current time as month-day hour:minute.
        String label = (0L == current) ? "" : timeFormat.format(new Date(current));
        refreshList.setLastUpdatedLabel(label);
    }

    /**
     * 初始值
     */
    {
        // The instance initializer runs before onCreate, so timeFormat is ready for
        // updateListState. If the user pulls up before any pull-down, the request is for page 2.
        pageSize = 10;
        pageNo = 1;
        hasMore = true;

        timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    }
}
