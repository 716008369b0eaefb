/*
 * Shows a paged, pull-to-refresh list of articles, filtered by a type passed in the fragment
 * arguments. onCreateView wires the list, adapter and the click, refresh and scroll listeners,
 * then requests page 1; loadArticles posts a pagination query and either replaces the list (page
 * 1) or appends to the adapter (later pages), tracking pageNo and hasMoreData, and finishRefresh
 * closes both refresh indicators. Tapping an article opens its detail activity and remembers the
 * position, so onResume re-queries that one article and swaps it in place.
 */
package com.calvera.policy.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.policy.PolicyApi;
import com.calvera.policy.R;
import com.calvera.policy.activity.ArticleDetailActivity;
import com.calvera.policy.adapter.ArticleAdapter;
import com.calvera.policy.model.entity.WebArticle;
import com.calvera.policy.model.qo.WebArticleQO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文章列表
 */
public class ArticleFragment extends BaseLogicFragment {

    /**
     * 子控件
     */
    private PullToRefreshListView refreshView;
    ListView listView;
    ImageButton toTopButton;

    /**
     * 数据
     */
    String articleType;
    /**
     * Built only from page 1 results; later pages go straight to adapter.addItems. It is the list
     * that item clicks and onResume index into.
     */
    List<WebArticle> articles;
    ArticleAdapter adapter;
    /**
     * -1 means no article has been opened; set on item click and read in onResume.
     */
    int selectedPosition = -1;
    /**
     * Only ever set to 0 after a non-empty first page, so a rebuilt view is scrolled back to the
     * top.
     */
    int selection = -1;

    /**
     * 分页
     */
    int pageNo = 1;
    /**
     * Number of articles requested per page.
     */
    private int pageSize = 10;
    /**
     * Reset to true for every page-1 load and cleared when the server reports the last page or
     * returns no pagination; while false, pull-up loads end without a request.
     */
    private boolean hasMoreData = true;

    /**
     * 时间格式化
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Stores the type under "type", which onCreate reads back into articleType.
     */
    public static ArticleFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            articleType = bundle.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        toTopButton = view.findViewById(R.id.iv_to_top);
        // Jumps the list back to its first row.
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setSelection(0);
            }
        });

        refreshView = view.findViewById(R.id.list_article);
        // Both directions are enabled: pull-down reloads page 1, pull-up loads the next page.
        refreshView.setScrollLoadEnabled(true);
        refreshView.setPullRefreshEnabled(true);
        listView = refreshView.getRefreshableView();
        adapter = new ArticleAdapter(context);
        listView.setAdapter(adapter);
        if (selection >= 0) {
            listView.setSelection(selection);
        }
        // 文章条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Guards the tap position against the list size, because articles is null until
                // the first page arrives.
                if (articles != null && articles.size() > position) {
                    WebArticle article = articles.get(position);
                    if (article != null) {
                        String articleId = article.getId();
                        if (!TextUtils.isEmpty(articleId)) {
                            Intent intent = new Intent(context, ArticleDetailActivity.class);
                            intent.putExtra("articleId", articleId);
                            context.startActivity(intent);
                            // Recorded only when a detail screen was actually started, so onResume
                            // refreshes that article on return.
                            selectedPosition = position;
                        }
                    }
                }
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadArticles(articleType, 1);
            }

            @Override
            public void onPullUpToRefresh() {
                // Asks for the page after the last one recorded; loadArticles ends immediately if
                // hasMoreData is false.
                loadArticles(articleType, pageNo + 1);
            }
        });

        // 滚动时显示或隐藏回到顶部按钮
        refreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The to-top button is visible once the first visible row is no longer row 0.
                toTopButton.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
            }
        });

        loadArticles(articleType, 1);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copied into a local so the response callback uses the position from when the request was
        // sent.
        int position = selectedPosition;
        // Returns when nothing was opened or the position no longer fits the current list.
        if (position < 0 || articles == null || articles.size() <= position) {
            return;
        }
        WebArticle article = articles.get(position);
        if (article != null) {
            WebArticleQO webArticleQO = new WebArticleQO();
            // Asks for a single article by id instead of a page.
            webArticleQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            webArticleQO.setId(article.getId());
            PostEngine.requestObject(PolicyApi.QUERY_ARTICLE, webArticleQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    if (jsonResultO != null) {
                        WebArticle updated = jsonResultO.getObject(WebArticle.class);
                        if (updated != null) {
                            // Replaces the entry in place and hands the whole list back to the
                            // adapter; selectedPosition is not cleared, so every later resume
                            // re-fetches the same article.
                            articles.set(position, updated);
                            adapter.setItems(articles);
                        }
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                }
            });
        }
    }

    /**
     * 加载文章
     */
    private void loadArticles(String articleType, final int pageNo) {
        // A page-1 load always resets hasMoreData, so pull-down refresh still works after the last
        // page was reached.
        if (pageNo == 1) {
            hasMoreData = true;
        }
        if (!hasMoreData) {
            finishRefresh();
            return;
        }
        // Recorded before the request; onFailed rolls it back.
        this.pageNo = pageNo;
        WebArticleQO webArticleQO = new WebArticleQO();
        webArticleQO.setPageNo(this.pageNo);
        webArticleQO.setPageSize(pageSize);
        webArticleQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        // Without a type the query is sent with no type filter.
        if (!TextUtils.isEmpty(articleType)) {
            webArticleQO.setArticleType(articleType);
        }
        PostEngine.requestObject(PolicyApi.QUERY_ARTICLE, webArticleQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                List<WebArticle> articleList = null;
                if (paginationO != null) {
                    // The server's page number replaces the one requested and decides below
                    // whether to append or replace.
                    ArticleFragment.this.pageNo = paginationO.getPageNo();
                    articleList = paginationO.getList(WebArticle.class);
                }
                if (articleList != null && articleList.size() > 0) {
                    // Example: with page 2 shown, pull-up requests page 3, the server replies
                    // pageNo 3 and its items are appended; a reply with pageNo 1 rebuilds articles
                    // from scratch. An empty or missing list changes nothing.
                    if (ArticleFragment.this.pageNo > 1) {
                        adapter.addItems(articleList);
                    } else {
                        articles = new ArrayList<>();
                        articles.addAll(articleList);
                        adapter.setItems(articles);
                        if (articles.size() > 0) {
                            selection = 0;
                        } else {
                            selection = -1;
                        }
                    }
                }
                // Updated even when the list was empty, so an empty last page still stops further
                // pull-up loads.
                hasMoreData = paginationO != null && !paginationO.isLastPage();
                finishRefresh();
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                toast(jsonResultO.getMessage());
                // Example: a pull-up for page 3 fails while pageNo is still 3, so it drops back to
                // 2 and the next pull-up asks for page 3 again; the equality check leaves pageNo
                // alone if a later request has already changed it.
                if (pageNo > 1 && ArticleFragment.this.pageNo == pageNo) {
                    ArticleFragment.this.pageNo = pageNo - 1;
                }
                finishRefresh();
            }
        });
    }

    /**
     * 加载更新完成
     */
    private void finishRefresh() {
        // Both indicators are closed because either direction may have started the load.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        refreshView.setHasMoreData(hasMoreData);
        long lastRefreshTime = System.currentTimeMillis();
        // The label uses the "MM-dd HH:mm" format set on dateFormat.
        String lastRefreshText = 0 == lastRefreshTime ? "" : dateFormat.format(new Date(lastRefreshTime));
        refreshView.setLastUpdatedLabel(lastRefreshText);
    }

}
