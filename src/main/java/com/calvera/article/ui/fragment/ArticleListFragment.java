/*
 * Shows a paged, searchable list of articles for one channel and opens the detail screen for a
 * tapped item. The overrides give the paging base class its request URL, its query, its page
 * parser and its adapter. onAttach reads channel_id and entry_data from the fragment arguments;
 * createQuery and onItemClick use them. When the detail screen returns RESULT_OK, the remembered
 * row is fetched again as a single article, and its counters and statuses are copied into the
 * listed item, which is then redrawn in place.
 */
package com.calvera.article.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.article.ArticleApi;
import com.calvera.article.model.entity.Article;
import com.calvera.article.model.qo.ArticleChannelQO;
import com.calvera.article.model.qo.ArticleQO;
import com.calvera.article.ui.ArticleDetailActivity;
import com.calvera.article.ui.adapter.ArticleRAdapter;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;

import java.util.List;

/**
 * 文章列表
 */
public class ArticleListFragment extends BaseDataPageViewFragment {

    private String channelId;
    private MainEntry entry;
    /**
     * Position of the item whose detail screen is open, or -1 for none. It is set on click and
     * reset after any result for this request, so a later result cannot refresh the wrong row.
     */
    private int pendingPosition = -1;

    @Override
    protected final void onItemClick(int position, Object item) {
        Article article = (Article) item;
        // Null items and items without an id are ignored, because the detail screen is opened by
        // id and the later refresh matches rows by id.
        if (article == null) {
            return;
        }
        String articleId = article.getId();
        if (TextUtils.isEmpty(articleId)) {
            return;
        }

        this.pendingPosition = position;

        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("article_id", articleId);
        // The entry is passed on as JSON, the same form that onAttach reads from entry_data.
        intent.putExtra("entry_data", JsonUtils.toJson(this.entry));
        // 0x16 is the request code that onActivityResult checks for.
        startActivityForResult(intent, 0x16);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without arguments, channelId and entry stay null, and createQuery then adds no channel
        // filter.
        Bundle args = this.getArguments();
        if (args != null) {
            this.channelId = args.getString("channel_id", null);
            this.entry = JsonUtils.fromJson(args.getString("entry_data"), MainEntry.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x16:
                if (resultCode == Activity.RESULT_OK) {

                    final int position = this.pendingPosition;
                    Article article;
                    // The lookup is guarded because position may be -1, or the list may have been
                    // reloaded or shortened while the detail screen was open. Any exception is
                    // treated as there being no item.
                    try {
                        article = (Article) this.adapter.getItem(position);
                    } catch (Exception e) {
                        article = null;
                    }
                    if (article != null) {
                        //刷新数据
                        ArticleQO articleQO = new ArticleQO();
                        // A unique-result query by id fetches only this article, to refresh its
                        // counters.
                        articleQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                        articleQO.setId(article.getId());
                        // The id is captured now so the callback can check that the row at
                        // position still holds the same article.
                        final String articleId = article.getId();

                        PostEngine.requestObject(ArticleApi.QUERY_ARTICLE, articleQO, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO resultO) {
                                Article article = resultO.getObject(Article.class);
                                Article listed;
                                // The row is read again at callback time, because the list may
                                // have changed while the request was in flight.
                                try {
                                    listed = (Article) adapter.getItem(position);
                                } catch (Exception e) {
                                    listed = null;
                                }
                                // The update is dropped if the response has no article, the row is
                                // gone, or the row now holds a different id.
                                if (article == null || listed == null || !TextUtils.equals(articleId, listed.getId())) {
                                    return;
                                }
                                // Only the counters and the praise and collect statuses are
                                // copied. The title, snippet and image of the listed item stay as
                                // they were.
                                listed.setCollectNum(article.getCollectNum());
                                listed.setPraiseNum(article.getPraiseNum());
                                listed.setReadNum(article.getReadNum());
                                listed.setPraiseStatus(article.getPraiseStatus());
                                listed.setCollectStatus(article.getCollectStatus());

                                // Redraws only this row instead of the whole list.
                                adapter.refreshItem(position);
                            }

                            @Override
                            public void onFailed(JSONResultO resultO) {

                            }
                        });
                    }
                }

                // Cleared after any result for this request code, cancel included. A callback
                // still in flight keeps its own final copy of position.
                this.pendingPosition = -1;

                break;
        }
    }

    @Override
    protected List<Article> parsePage(PaginationO pagination) {
        // A null page gives null rather than an empty list.
        return pagination == null ? null : pagination.getList(Article.class);
    }

    @Override
    protected String getRequestUrl() {
        return ArticleApi.QUERY_ARTICLE;
    }

    @Override
    protected BaseQO createQuery(String title) {

        ArticleQO articleQO = new ArticleQO();

        // An empty channelId leaves the query without a channel filter.
        if (!TextUtils.isEmpty(this.channelId)) {
            ArticleChannelQO channelQO = new ArticleChannelQO();
            channelQO.setId(this.channelId);
            articleQO.setChannelQO(channelQO);
        }

        // A non-empty search text becomes a like-match on the title. For example, "heart" sets
        // title to "heart" with titleLike set to true.
        if (!TextUtils.isEmpty(title)) {
            articleQO.setTitle(title);
            articleQO.setTitleLike(true);
        }

        // Results are sorted by modify date, newest first.
        articleQO.setOrderByModifyDate(BaseQO.ORDER_DESC);

        return articleQO;
    }

    @NonNull
    @Override
    protected final IAdapter<Article> createAdapter() {
        // One adapter instance is reused, so repeated calls return the same object that
        // onActivityResult reads from.
        if (this.adapter == null) {
            this.adapter = new ArticleRAdapter(getContext());
        }
        return this.adapter;
    }
}
