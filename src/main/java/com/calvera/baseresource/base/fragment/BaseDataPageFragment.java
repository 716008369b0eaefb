/*
 * Fetches results one page at a time: page 1 on first creation or pull-to-refresh, and the next
 * page on load-more. hasMore and currentPage are shared by all requests. loadPage resets hasMore
 * for page 1, stops once the data is exhausted, records currentPage when sending, and steps it
 * back if that request fails. A successful page 1 replaces the adapter data; later pages are
 * appended.
 */
package com.calvera.baseresource.base.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.R;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;

import java.util.List;

/**
 * 数据分页列表Fragment
 *
 */

public abstract class BaseDataPageFragment<T> extends BaseDataFragment<T> {

    /**
     * Stays true until a response's pagination reports the last page; page 1 always resets it.
     */
    private boolean hasMore = true;
    /**
     * Starts at 0, so a load-more before any successful refresh asks for page 1.
     */
    private int currentPage;

    @Override
    public void initViews() {
        if (adapter == null) {
            adapter = createAdapter();
            // Starts the first load through the parent's refresh, which calls startRefresh on the
            // view.
            refresh();
        } else {
            // Restores the end-of-data state on a rebuilt view so load-more stays off after the
            // last page.
            recyclerView.setHasMore(hasMore);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                // For example, with currentPage at 3 this requests page 4.
                loadPage(currentPage + 1);
            }
        });
        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                T item = BaseDataPageFragment.this.adapter.getItem(position);
                BaseDataPageFragment.this.onItemClick(position, item);
            }
        });
        // 默认分割线
        recyclerView.setDivider(ContextCompat.getColor(getContext(), R.color.line_normal_color),
                (int) getResources().getDimension(R.dimen.line_normal_height));
    }

    protected final void loadPage(final int pageNo) {
        if (pageNo == 1) {
            hasMore = true;
        }
        // Once exhausted, no request is sent and the view is just told there is nothing more.
        if (!hasMore) {
            recyclerView.setHasMore(false);
        } else {
            // Set when the request is sent, and stepped back if that request fails.
            this.currentPage = pageNo;
            String url = getRequestUrl();
            BaseQO query = createQuery(keywords);
            if (query != null) {
                query.setPageNo(pageNo);
                query.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            }
            PostEngine.requestObject(url, query, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    handleResult(resultO);
                    PaginationO paginationO = resultO.getObject(PaginationO.class);
                    // A missing pagination counts as "more pages", so load-more stays available.
                    BaseDataPageFragment.this.hasMore = paginationO == null || !paginationO.isLastPage();
                    BaseDataPageFragment.this.recyclerView.setHasMore(hasMore);
                    // Pages after the first are appended; page 1 replaces the adapter contents.
                    if (pageNo > 1) {
                        adapter.addData(parsePage(paginationO));
                    } else {
                        adapter.setData(parsePage(paginationO));
                    }
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    handleResult(resultO);
                    // Steps back only if no later request has replaced currentPage. For example,
                    // if page 3 fails after page 1 was sent, currentPage stays 1.
                    if (currentPage == pageNo) {
                        currentPage = pageNo - 1;
                    }
                    recyclerView.finishLoading();
                    toast(resultO.getMessage());
                }
            });
        }

    }

    /**
     * 按关键字重新查询：记下关键字并从第1页加载；视图尚未建立时只记下关键字，建立后按它加载
     */
    public void search(String keywords) {
        this.keywords = keywords;
        if (recyclerView != null && adapter != null) {
            loadPage(1);
        }
    }

    /**
     * May receive null, because the success path does not check the pagination before calling it.
     */
    protected abstract List<T> parsePage(PaginationO paginationO);

}
