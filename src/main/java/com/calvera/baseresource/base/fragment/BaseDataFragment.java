/*
 * Base for keyword-driven list fragments. onCreateView calls createView, then findRecyclerView,
 * then initViews in that order, so initViews can rely on recyclerView being set. The keyword comes
 * from the "keywords" argument when the fragment attaches, or later from setKeywords, which
 * triggers refresh only when the value changes. Subclasses supply the URL, query, adapter and
 * item-click handling. The list and page subclasses pass every response to handleResult before
 * using it.
 */
package com.calvera.baseresource.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;

/**
 * 数据Fragment基类
 *
 */

public abstract class BaseDataFragment<T> extends BaseLogicFragment {
    public IRecyclerView recyclerView;

    public IAdapter<T> adapter;

    protected OnSavedKeywordsListener savedKeywordsListener;

    protected String keywords;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = createView(inflater);
        recyclerView = findRecyclerView(contentView);
        initViews();
        return contentView;
    }

    public final void setKeywords(String keywords) {
        // Null and empty both become "" before comparing. So the first setKeywords("") while the
        // field is still null counts as a change and refreshes.
        if (TextUtils.isEmpty(keywords)) {
            keywords = "";
        }
        // The comparison uses the untrimmed input against the stored trimmed value. For example, "
        // a" after "a" differs, so it refreshes again and still stores "a".
        if (!TextUtils.equals(this.keywords, keywords)) {
            this.keywords = keywords.trim();
            refresh();
        }
    }

    public void refresh() {
        // Before the view exists nothing is loaded, but the new keyword is kept and used by the
        // first load.
        if (recyclerView != null) {
            recyclerView.startRefresh();
        }
    }

    /**
     * 请求结果处理
     */
    protected boolean handleResult(JSONResultO resultO) {
        // The default does nothing; subclasses override it to inspect each response, whether it
        // succeeded or failed.
        return false;
    }

    /**
     * 子类构建视图
     *
     * @param inflater - 填充器
     * @return 搜索列表布局
     */
    protected abstract View createView(LayoutInflater inflater);

    /**
     * 从给定的的视图中找到列表视图
     *
     * @param view - 通过填充器构建的视图
     * @return 需要显示列表的视图
     */
    protected abstract IRecyclerView findRecyclerView(View view);

    /**
     * 构建列表，并且设置相关属性
     *
     * @return 列表适配器
     */
    @NonNull
    protected abstract IAdapter<T> createAdapter();

    /**
     * 初始化列表视图
     */
    public abstract void initViews();

    /**
     * 获取请求URL
     *
     * @return 请求URL
     */
    protected abstract String getRequestUrl();

    /**
     * 构建请求数据
     *
     * @param keywords 关键字
     * @return 查询条件
     */
    protected abstract BaseQO createQuery(String keywords);

    protected abstract void onItemClick(int position, Object itemData);

    public void setOnSavedKeywordsListener(OnSavedKeywordsListener savedKeywordsListener) {
        this.savedKeywordsListener = savedKeywordsListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host context implements the interface it becomes the listener. Otherwise the
            // cast throws, the exception is swallowed, and the field keeps any value set through
            // the setter.
            savedKeywordsListener = (OnSavedKeywordsListener) context;
        } catch (Exception e) {
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument replaces the field only if the key is present; otherwise the current
            // keyword is kept.
            keywords = arguments.getString("keywords", keywords);
        }
    }

    /**
     * Marker interface with no methods.
     */
    public interface OnSavedKeywordsListener {

    }
}
