/*
 * Loads the whole list in a single request and shows it, with pull-to-refresh and load-more both
 * switched off. initViews creates the adapter and starts loading only the first time. When the
 * view is rebuilt it reuses the adapter and its data without a new request. loadData builds the
 * query from the keywords, marks it as a list request, posts it, and fills the adapter through
 * parseList, showing a generated empty view when nothing comes back. refresh is redirected to
 * loadData, so setKeywords reloads over the network.
 */
package com.calvera.baseresource.base.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baseresource.R;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;

import java.util.List;

/**
 * 数据列表Fragment
 *
 */

public abstract class BaseDataListFragment<T> extends BaseDataFragment<T> {

    @Override
    public final void initViews() {
        if (adapter == null) {
            adapter = createAdapter();
            loadData();
        } else {
            // The adapter survives view recreation, so its rows are reused rather than fetched
            // again.
            recyclerView.setHasMore(true);
        }
        recyclerView.setAdapter(adapter);
        // On first creation the request is still pending, so the adapter is empty and the
        // placeholder shows until data arrives.
        if (adapter.getDataCount() == 0) {
            recyclerView.setEmptyView(createEmptyView());
        }
        // With both gestures off, reloading happens only through refresh or setKeywords.
        recyclerView.setEnableRefresh(false);
        recyclerView.setEnableLoadMore(false);
        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                // Maps the clicked position to the adapter's item and hands both to the subclass.
                T item = BaseDataListFragment.this.adapter.getItem(position);
                BaseDataListFragment.this.onItemClick(position, item);
            }
        });
        // 默认分割线
        recyclerView.setDivider(ContextCompat.getColor(getContext(), R.color.line_normal_color),
                (int) getResources().getDimension(R.dimen.line_normal_height));
    }

    private void loadData() {
        BaseQO query = createQuery(keywords);
        // A null query is still posted as is; only a non-null query is marked as a list request.
        if (query != null) {
            query.setResultType(BaseQO.RESULT_TYPE_LIST);
        }
        String url = getRequestUrl();
        PostEngine.requestObject(url, query, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // handleResult always runs before parsing, on success and on failure alike.
                handleResult(resultO);
                List<T> result = parseList(resultO);
                if (result != null && result.size() != 0) {
                    adapter.setData(result);
                } else {
                    // A null or empty result is still passed to setData, replacing any old rows
                    // before the placeholder is shown.
                    adapter.setData(result);
                    recyclerView.setEmptyView(createEmptyView());
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                handleResult(resultO);
                // Stops the loading indicator and shows the server message as a toast.
                recyclerView.finishLoading();
                toast(resultO.getMessage());
            }
        });
    }

    protected final View createEmptyView() {
        TextView emptyView = new TextView(getContext());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setText("暂无数据!");
        emptyView.setGravity(Gravity.CENTER);
        // Padding is 10 scaled units; for example, a scaledDensity of 3 gives 30 px on each side.
        final int padding = (int) (10 * AppGlobals.scaledDensity);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_global_hint));
        return emptyView;
    }

    @Override
    public final void refresh() {
        // Replaces the parent's startRefresh behaviour with a direct reload, and is final so
        // subclasses cannot change it.
        loadData();
    }

    protected abstract List<T> parseList(JSONResultO resultO);
}
