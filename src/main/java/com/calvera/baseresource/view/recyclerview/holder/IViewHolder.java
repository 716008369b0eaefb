/*
 * Holds a list row view together with the Context it was built with, and remembers child lookups
 * by id so repeated binding does not walk the view tree each time. The two create methods either
 * inflate a layout against a parent or wrap an existing view. The other factory names forward to
 * those two.
 */
package com.calvera.baseresource.view.recyclerview.holder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的ViewHolder，缓存查找过的子控件
 */
public class IViewHolder extends RecyclerView.ViewHolder {

    private final Context context;

    private final SparseArray<View> views = new SparseArray<>();

    public IViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * 由布局创建，parent只提供布局参数，不会被添加
     */
    public static IViewHolder create(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        // Passing parent lets the root element's layout_width and layout_height take effect.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new IViewHolder(context, itemView);
    }

    /**
     * 由已有视图创建
     */
    public static IViewHolder create(Context context, View itemView) {
        return new IViewHolder(context, itemView);
    }

    public static IViewHolder createViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        return create(context, parent, layoutId);
    }

    public static IViewHolder createFromLayout(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        return create(context, parent, layoutId);
    }

    public static IViewHolder createFromView(Context context, View itemView) {
        return create(context, itemView);
    }

    /**
     * 查找条目中的子控件，结果会被缓存
     */
    @SuppressWarnings("unchecked")
    public final <V extends View> V getView(@IdRes int id) {
        // A null result from findViewById is stored too, but get then returns null again, so a
        // missing id is searched on every call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked; if V does not match the view's class, a ClassCastException is
        // thrown where the result is assigned.
        return (V) view;
    }

    public final <V extends View> V findView(@IdRes int id) {
        return getView(id);
    }

    public Context getContext() {
        return context;
    }
}
