/*
 * Shows the signed-in user's favorited articles in a pull-to-refresh list, loaded page by page.
 * loadFavorites queries the collect records for the user id, or the session's visitor id for
 * visitors, pulls out each record's article, and either replaces the list (page 1) or appends to
 * the adapter. finishLoading then closes the refresh indicators, passes hasMore to the list and
 * stamps the update time. The adapter is kept across view recreation: when it already exists,
 * onCreateView sends no request and only resets the indicators. Tapping a row opens the detail
 * screen with that row's article id.
 */
package com.calvera.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.article.ArticleUrls;
import com.calvera.article.R;
import com.calvera.article.model.entity.Article;
import com.calvera.article.model.entity.ArticleCollectRecord;
import com.calvera.article.model.qo.ArticleCollectRecordQO;
import com.calvera.article.ui.adapter.ArticleAdapter;
import com.calvera.baselibrary.session.SessionUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoriteArticleFragment extends BaseLogicFragment {


    /**
     * 当前用户
     */
    private User currentUser;

    /**
     * 文章列表
     */
    private List<Article> articles;

    /**
     * 文章列表适配器
     */
    ArticleAdapter adapter;

    /**
     * 当前页码
     */
    int pageNo = 1;

    /**
     * 每页显示大小
     */
    private int pageSize = 10;

    /**
     * 是否有更多数据
     */
    private boolean hasMore = true;
    /**
     * 数据列表控件
     */
    private PullToRefreshListView pullRefreshList;

    /**
     * 滑动控件
     */
    private ListView listView;

    /**
     * 时间显示的格式
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_article, container, false);
        // Read here and read again in each loadFavorites call, so a change of session between
        // pages is picked up.
        currentUser = loadUser();

        pullRefreshList = rootView.findViewById(R.id.list_favorite);
        // 滚动到底部时加载更多
        pullRefreshList.setScrollLoadEnabled(true);
        // 设置可下拉刷新
        pullRefreshList.setPullRefreshEnabled(true);
        listView = pullRefreshList.getRefreshableView();

        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadFavorites(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // There is no step-back on failure here; onFailed sets hasMore to false, so
                // further pull-ups only close the indicators until a pull-down reloads page 1.
                pageNo = pageNo + 1;
                //下一页数据
                loadFavorites(pageNo);
            }
        });

        // The adapter is null only the first time; when the view is rebuilt on the same fragment,
        // it keeps its rows and nothing is refetched.
        if (adapter == null) {
            adapter = new ArticleAdapter(context);
            loadFavorites(1);
        } else {
            finishLoading();
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                String articleId = null;
                try {
                    // Any exception from the lookup leaves articleId null, so a toast is shown
                    // instead.
                    Article article = adapter.getItem(position);
                    articleId = article.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (articleId == null) {
                    showToast("该资讯已不存在!");
                } else {
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    intent.putExtra("article_id", articleId);
                    context.startActivity(intent);
                }
            }
        });
        return rootView;
    }

    /**
     * 加载收藏列表
     *
     * @param pageNo 页码
     */
    private void loadFavorites(int pageNo) {
        if (pageNo == 1) {
            // Requesting page 1 reopens paging after a last page or a failure.
            this.hasMore = true;
        }
        if (!hasMore) {
            // 如果已经没有更多数据，就直接结束加载
            finishLoading();
        } else {
            this.pageNo = pageNo;
            // Without a user id no request is made, and the indicators are closed at once.
            currentUser = loadUser();
            // Without a user id nothing is requested and loading is finished at once.
            if (currentUser == null || TextUtils.isEmpty(currentUser.getId())) {
                finishLoading();
                return;
            }

            // id of user to be loaded
            String userId = null;
            // A user whose type is "visitor" or empty is queried by the session's visitor id; any
            // other type uses the user's own id.
            if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserType())
                    && !currentUser.getUserType().equals("visitor")) {//非游客
                userId = currentUser.getId();
            } else {//游客
                userId = SessionUtils.getVisitorId(context);
            }
            // When neither id is available, no request is sent.
            if (!TextUtils.isEmpty(userId)) {
                // load favorites of the user

                ArticleCollectRecordQO favoriteQuery = new ArticleCollectRecordQO();
                // The records must carry their article entities, because only those are shown in
                // the list.
                favoriteQuery.setFetchArticle(true);//结果集中取出文章实体
                favoriteQuery.setUserId(userId);
                favoriteQuery.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                favoriteQuery.setPageNo(this.pageNo);
                favoriteQuery.setPageSize(pageSize);//设置每页显示大小
                // Newest favorites first, ordered by when each record was created.
                favoriteQuery.setOrderByCreateDate(BaseQO.ORDER_DESC);//创建排序规则:降序
                PostEngine.requestObject(ArticleUrls.QUERY_COLLECT_RECORD, favoriteQuery, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        PaginationO articleCollectRecordPaginationO = jsonResultO.getObject(PaginationO.class);
                        List<Article> loadedArticles = new ArrayList<Article>();
                        List<ArticleCollectRecord> dataArray = articleCollectRecordPaginationO.getList(ArticleCollectRecord.class);
                        if (dataArray != null && dataArray.size() > 0) {
                            for (ArticleCollectRecord article : dataArray) {
                                // Null records are skipped; each remaining record contributes its
                                // article in the server's order.
                                if (article != null) {
                                    // get the favorited article
                                    loadedArticles.add(article.getArticle());
                                }
                            }
                        }
                        // Unlike the channel list, this uses the requested page, not one echoed by
                        // the server, to choose append or replace.
                        if (FavoriteArticleFragment.this.pageNo > 1) {
                            //添加到原列表中
                            adapter.addData(loadedArticles);
                        } else {
                            articles = new ArrayList<Article>();
                            articles.addAll(loadedArticles);
                            adapter.setData(articles);
                        }
                        // A last page turns off further pull-up loading.
                        hasMore = !articleCollectRecordPaginationO.isLastPage();
                        finishLoading();
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        // A failed request ends paging until a pull-down asks for page 1.
                        hasMore = false;
                        finishLoading();
                    }
                });
            }
        }
    }


    /**
     * 加载完数据
     */
    private void finishLoading() {
        //刷新视图
        pullRefreshList.onPullDownRefreshComplete();
        // Both indicators are completed since either gesture may have started the load.
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.setHasMoreData(hasMore);

        long updateTime = System.currentTimeMillis();
        // The label is the current time in month-day hour:minute form.
        String label = 0 != updateTime ? dateFormat.format(new Date(updateTime)) : "";

        pullRefreshList.setLastUpdatedLabel(label);//设置最后更新label  显示最后刷新时间
    }
}
