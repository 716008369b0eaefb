/*
 * Lists policy articles page by page in a pull-to-refresh list, optionally limited to titles
 * matching the "key" extra, and opens ArticleDetailActivity for the tapped article. onCreate
 * attaches the refresh listener and then starts a refresh, so the first page loads when the screen
 * opens. Pull-down resets to page one and replaces the adapter items; pull-up requests the next
 * page and appends it. pageNo, hasMore and articles are shared by both gestures and updated from
 * each response. updateLastUpdatedLabel stamps the list header with the current time after every
 * response and once before the first load.
 */
package com.calvera.policy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.policy.PolicyApi;
import com.calvera.policy.R;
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

public class ArticleResultActivity extends BaseActivity {

    PullToRefreshListView refreshListView;

    private ListView listView;
    ArticleAdapter adapter;
    /**
     * keyword may be null or empty, which leaves the query unfiltered and the default title in
     * place.
     */
    String keyword;
    /**
     * articles holds the rows of the latest first-page response, and the item click handler reads
     * ids from it.
     */
    List<WebArticle> articles;
    /**
     * pageNo is the page number the server last reported, or the one just requested during a
     * pull-up.
     */
    int pageNo = 1;
    int pageSize = 10;
    boolean hasMore = true;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_result);
        showTitleBack();


        Intent intent = getIntent();
        keyword = intent.getStringExtra("key");

        refreshListView = findViewById(R.id.list_article_result);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();

        adapter = new ArticleAdapter(this);
        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh() {
                hasMore = true;
                if(hasMore){
                    pageNo = 1;
                    WebArticleQO articleQO = new WebArticleQO();
                    articleQO.setPageNo(pageNo);
                    articleQO.setPageSize(pageSize);
                    articleQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    // A non-empty keyword switches the query to a title-like match on that
                    // keyword; otherwise all articles are paged.
                    if (!TextUtils.isEmpty(keyword)) {
                        articleQO.setTitleLike(true);
                        articleQO.setTitle(keyword);
                    }
                    PostEngine.requestObject(PolicyApi.QUERY_WEB_ARTICLE , articleQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                            // The server's page number replaces the requested one, so pull-up
                            // continues from the page actually returned.
                            pageNo = pagination.getPageNo();
                            hasMore = pagination != null && !pagination.isLastPage();
                            // 刷新完毕, 重置状态时, 可自动更新"更新时间"
                            refreshListView.onRefreshComplete();
                            refreshListView.onLoadMoreComplete();
                            refreshListView.setHasMoreData(hasMore);
                            updateLastUpdatedLabel();
                            List<WebArticle> list = null;
                            if(pagination != null){
                                list = pagination.getList(WebArticle.class);
                            }
                            // An empty page changes nothing in the adapter, so the rows already
                            // shown stay.
                            if(list != null && list.size() > 0) {
                                if(pageNo > 1){
                                    adapter.addItems(list);
                                }else{
                                    // On page 1 a fresh copy replaces both articles and the
                                    // adapter items; later pages go to the adapter only, and
                                    // articles is not extended.
                                    articles = new ArrayList<>();
                                    articles.addAll(list);
                                    adapter.setItems(articles);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            refreshListView.onRefreshComplete();
                            refreshListView.onLoadMoreComplete();
                            // A failed pull-down keeps pageNo at 1 and hasMore true, so the next
                            // pull-down retries the first page.
                            refreshListView.setHasMoreData(hasMore);
                            updateLastUpdatedLabel();
                            toast(jsonResultO.getMessage());
                        }
                    });
                }

            }

            @Override
            public void onPullUpToRefresh() {
                // Example: with page 2 loaded, pageNo is 2 and page 3 is requested. The value is 1
                // only when pageNo is 0, which turns loading back on.
                int toBeRequestedPageNo = pageNo + 1;
                if(toBeRequestedPageNo == 1){
                    hasMore = true;
                }
                // After the last page hasMore is false, and pull-up sends no request.
                if(hasMore){
                    // pageNo moves to the requested page before the reply arrives; a successful
                    // reply then overwrites it with the server's value.
                    pageNo = toBeRequestedPageNo;
                    WebArticleQO articleQO = new WebArticleQO();
                    articleQO.setPageNo(pageNo);
                    articleQO.setPageSize(pageSize);
                    articleQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    if (!TextUtils.isEmpty(keyword)) {
                        articleQO.setTitleLike(true);
                        articleQO.setTitle(keyword);
                    }
                    PostEngine.requestObject(PolicyApi.QUERY_WEB_ARTICLE , articleQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                            pageNo = pagination.getPageNo();
                            hasMore = pagination != null && !pagination.isLastPage();
                            // 刷新完毕, 重置状态时, 可自动更新"更新时间"
                            refreshListView.onRefreshComplete();
                            refreshListView.onLoadMoreComplete();
                            refreshListView.setHasMoreData(hasMore);
                            updateLastUpdatedLabel();
                            List<WebArticle> list = null;
                            if(pagination != null){
                                list = pagination.getList(WebArticle.class);
                            }
                            if(list != null && list.size() > 0) {
                                if(pageNo > 1){
                                    adapter.addItems(list);
                                }else{
                                    articles = new ArrayList<>();
                                    articles.addAll(list);
                                    adapter.setItems(articles);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // The indicators are completed and the server message is shown;
                            // hasMore keeps its earlier value.
                            refreshListView.onRefreshComplete();
                            refreshListView.onLoadMoreComplete();
                            refreshListView.setHasMoreData(hasMore);
                            updateLastUpdatedLabel();
                            toast(jsonResultO.getMessage());
                        }
                    });
                }

            }
        });
        // Gives the header a label before the first response arrives.
        updateLastUpdatedLabel();
        // The initial refresh starts only after the listener above is attached.
        refreshListView.startRefreshing(true, 0L);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is looked up in articles; a missing article or an empty id
                // opens nothing.
                if(articles!=null &&  articles.size() > 0){
                    WebArticle article = articles.get(position);
                    if(article != null){
                        String articleId = article.getId();
                        if(!TextUtils.isEmpty(articleId)){
                            Intent intent = new Intent(ArticleResultActivity.this, ArticleDetailActivity.class);
                            intent.putExtra("articleId", articleId);
                            startActivity(intent);
                        }
                    }
                }

            }
        });

        if(!TextUtils.isEmpty(keyword)){
            // A search shows the keyword in quotes as the title; without one the screen keeps its
            // default title.
            setTitle("搜索\""+keyword+"\"");
        }

    }


    /**
     * update the last updated label
     */
    final void updateLastUpdatedLabel(){
        // currentTimeMillis is not 0 in practice, so the label is the current time formatted as
        // month-day hour:minute.
        long refreshTime = System.currentTimeMillis();
        String label = refreshTime == 0 ? "" : dateFormat.format(new Date(refreshTime));
        refreshListView.setLastUpdatedLabel(label);
    }
}
