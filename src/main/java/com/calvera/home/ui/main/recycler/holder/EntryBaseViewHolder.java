/*
 * Base for the home page row holders. The constructor stores the root view and context, then calls
 * initViews so a subclass can look up or build its child views once. After that, bindItem takes a
 * row's data and refresh redraws from it, and a bound holder may be reused for a later row.
 */
package com.calvera.home.ui.main.recycler.holder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.calvera.home.ui.main.recycler.item.EntryGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 首页数据绑定Holder基类
 */

public abstract class EntryBaseViewHolder extends RecyclerView.ViewHolder {

    //所有模块，必须实现如下方法
    /**
     * 绑定内容
     */
    public abstract void bindItem(EntryGroup item);

    /**
     * 初始化
     */
    protected abstract void initViews(View convertView);

    /**
     * 同一模块刷新用
     */
    protected abstract void refresh();

    /**
     * 一般持有的数据ImageView
     */
    List<ImageView> imageViews = new ArrayList<>();

    /**
     * 根视图
     */
    protected View rootView;

    /**
     * Never read by the methods shown. findView searches rootView directly each time.
     */
    private final SparseArray<View> views;

    Context context;

    public EntryBaseViewHolder(View convertView, Context context) {
        super(convertView);
        this.views = new SparseArray<>();
        this.rootView = convertView;
        this.context = context;
        // This runs inside the base constructor, before a subclass's own field initializers run.
        // In initViews, only rootView and context are already set.
        initViews(convertView);
    }

    /**
     * The result is cast to whatever view type the caller assigns it to, so a wrong id type fails
     * at that assignment.
     */
    protected final <T extends View> T findView(@IdRes int viewId) {
        return rootView.findViewById(viewId);
    }

}
