/*
 * Shows one channel's articles in a pull-to-refresh list, fetched page by page from the server:
 * pull-down reloads page 1 and pull-up asks for the next page. loadArticles builds a paginated
 * query, and its callback either replaces the list (page 1) or appends to the adapter. It then
 * calls finishLoading, which closes both refresh indicators, passes hasMore to the list and stamps
 * the update time. Tapping a row stores its position in pendingIndex and opens the detail screen.
 * onResume later refetches that one article and copies its counters and like/collect status into
 * the matching entries of articles, the list built from the last page-1 response.
 */
package com.calvera.article.ui;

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

import com.calvera.article.ArticleUrls;
import com.calvera.article.R;
import com.calvera.article.model.entity.Article;
import com.calvera.article.model.qo.ArticleChannelQO;
import com.calvera.article.model.qo.ArticleQO;
import com.calvera.article.ui.adapter.ArticleAdapter;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文章展示列表fragment
 */

public class ArticleListFragment extends BaseLogicFragment {
    private PullToRefreshListView pullRefreshList;
    ListView listView;
    ArticleAdapter adapter;
    ImageButton toTopButton;
    /**
     * Channel id taken from the arguments and sent as the channel query's id; it stays null when
     * no arguments were passed.
     */
    String infoType;
    List<Article> articles;
    /**
     * Adapter position of the last tapped row; -1 means onResume has nothing to refresh.
     */
    int pendingIndex = -1;
    /**
     * Set to 0 once page 1 has loaded, so a recreated view reselects the first row; -1 leaves the
     * selection alone.
     */
    int scrollPosition = -1;
    /**
     * Page last requested. A successful response overwrites it with the server's page number, and
     * a failure steps it back by one.
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Becomes false after the server reports the last page, so later page requests are skipped; a
     * page-1 load resets it to true.
     */
    private boolean hasMore = true;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传过来的数据
        Bundle bundle = getArguments();
        if (null != bundle) {
            infoType = bundle.getString("ArticleActivity.INFO_TYPE_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_list_article, container, false);
        //返回顶部
        toTopButton = rootView.findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row; the scroll listener then hides this button.
                listView.setSelection(0);
            }
        });

        pullRefreshList = rootView.findViewById(R.id.list_article);
        //滚动到底部时加载更多
        pullRefreshList.setScrollLoadEnabled(true);
        //设置可下拉刷新
        pullRefreshList.setPullRefreshEnabled(true);

        listView = pullRefreshList.getRefreshableView();
        adapter = new ArticleAdapter(context);
        listView.setAdapter(adapter);
        if (scrollPosition >= 0) {
            listView.setSelection(scrollPosition);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                String articleId = null;
                try {
                    // Any exception from the lookup (for example a null item) is caught and leaves
                    // articleId null, so the toast branch runs instead of opening the detail
                    // screen.
                    Article article = adapter.getItem(position);
                    articleId = article.getId();
                    // Recorded before the detail screen opens, so that onResume can refresh this
                    // row's counters when the user returns.
                    ArticleListFragment.this.pendingIndex = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (articleId == null) {
                    showToast("该资讯已不存在!");
                } else {
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    intent.putExtra("article_id", articleId);
                    startActivity(intent);
                }
            }
        });
        /**
         * 刷新 加载更多
         */
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadArticles(infoType, 1);
            }

            @Override
            public void onPullUpToRefresh() {
                // The page number is advanced before the request; if it fails, onFailed steps it
                // back, e.g. 3 becomes 4 and then returns to 3, so the next pull-up asks for page
                // 4 again.
                pageNo++;
                loadArticles(infoType, pageNo);
            }
        });

        //监听滚动事件
        pullRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top button stays hidden only while the first row is the first visible one.
                if (view.getFirstVisiblePosition() == 0) {
                    // 滑动到第一项  是否显示到顶部按钮
                    toTopButton.setVisibility(View.GONE);
                } else {
                    toTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each time the view is created, page 1 is requested, which replaces whatever the adapter
        // showed.
        loadArticles(infoType, 1);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a first resume pendingIndex is -1, so only a return from a tapped article triggers
        // the refetch.
        if (pendingIndex >= 0) {
            final int index = pendingIndex;
            if (articles != null && articles.size() > index) {
                final Article article = articles.get(index);
                if (article != null) {
                    // has pending index, load the data
                    ArticleQO query = new ArticleQO();
                    // A unique-result query fetches the single article by its id rather than a
                    // page.
                    query.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                    query.setId(article.getId());
                    PostEngine.requestObject(ArticleUrls.QUERY_ARTICLE, query, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            final Article update = jsonResultO.getObject(Article.class);
                            // The list is checked again because a page-1 reload may have replaced
                            // it while this request was in flight.
                            if (update != null && articles != null &&
                                    articles.size() > index) {
                                // update the data according to the updated article
                                for (Article ac : articles) {
                                    // Rows are matched by id, not by index, so every entry with
                                    // that id gets the new counters.
                                    if (TextUtils.equals(ac.getId(), update.getId())) {
                                        // copy data
                                        ac.setCollectNum(update.getCollectNum());
                                        ac.setPraiseNum(update.getPraiseNum());
                                        ac.setReadNum(update.getReadNum());
                                        ac.setPraiseStatus(update.getPraiseStatus());
                                        ac.setCollectStatus(update.getCollectStatus());
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Reset on success and on failure, so each tap causes at most one
                            // refresh.
                            pendingIndex = -1;
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            pendingIndex = -1;
                        }
                    });
                }
            }
        }
    }

    /**
     * 加载文章
     *
     * @param infoType 频道id
     * @param pageNo   页码
     */
    private void loadArticles(String infoType, int pageNo) {
        // Page 1 is a fresh start, so paging is reopened even after the last page was reached.
        if (pageNo == 1) {
            this.hasMore = true;
        }
        if (this.hasMore == false) {
            // No request is sent; the indicators are simply closed.
            finishLoading();
        } else {
            // Stored before the request so both callbacks see the page that was asked for.
            this.pageNo = pageNo;
            //根据用户当前选择的频道，请求对应频道的最新的文章
            ArticleQO query = new ArticleQO();
            ArticleChannelQO channelQO = new ArticleChannelQO();
            channelQO.setId(infoType);
            query.setChannelQO(channelQO);
            //分页
            query.setPageNo(this.pageNo);
            query.setPageSize(pageSize);
            query.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            // Newest modified articles come first.
            query.setOrderByModifyDate(BaseQO.ORDER_DESC);
            JsonUtils.prepare(query);
            PostEngine.requestObject(ArticleUrls.QUERY_ARTICLE, query, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    PaginationO articlePaginationO = jsonResultO.getObject(PaginationO.class);
                    List<Article> loadArticles = null;
                    if (articlePaginationO != null) {
                        // The server's page number decides below whether the rows are appended or
                        // replace the list.
                        ArticleListFragment.this.pageNo = articlePaginationO.getPageNo();
                        loadArticles = articlePaginationO.getList(Article.class);
                    }
                    // An empty or missing page leaves the current rows untouched, even on a
                    // pull-down refresh.
                    if (loadArticles != null && loadArticles.size() > 0) {
                        if (ArticleListFragment.this.pageNo > 1) {
                            //添加到原列表中
                            adapter.addData(loadArticles);
                        } else {
                            articles = new ArrayList<Article>();
                            articles.addAll(loadArticles);
                            adapter.setData(articles);
                            if (articles.size() > 0) {
                                //如果列表总的元素不为空，那么默认要显示的位置为0
                                scrollPosition = 0;
                            } else {
                                //若元素为空，则显示的位置变为不可见
                                scrollPosition = -1;
                            }
                        }
                    }
                    //如果文章分页对象为空或者已经是最后一页那么hasMore=false ，否则为true
                    hasMore = !(articlePaginationO == null || articlePaginationO.isLastPage());
                    finishLoading();
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    // Undoes the increment from pull-up; page 1 is never taken below 1.
                    if (ArticleListFragment.this.pageNo > 1) {
                        ArticleListFragment.this.pageNo--;
                    }
                    showToast(jsonResultO.getMessage());
                    finishLoading();
                }
            });
        }
    }

    /**
     * 加载完数据
     */
    private void finishLoading() {
        //刷新视图
        pullRefreshList.onPullDownRefreshComplete();//刷新完成
        // Both indicators are completed because the method does not track which gesture started
        // the load.
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.setHasMoreData(hasMore);

        long updateTime = System.currentTimeMillis();
        // currentTimeMillis is not 0 here, so the label is the current time in month-day
        // hour:minute form.
        String label = 0 != updateTime ? dateFormat.format(new Date(updateTime)) : "";

        pullRefreshList.setLastUpdatedLabel(label);//设置最后更新label  显示最后刷新时间
    }
}
