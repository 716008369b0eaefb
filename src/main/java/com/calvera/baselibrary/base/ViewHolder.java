/*
 * Caches the child views of a list row: get attaches one holder to the row's tag, and getView
 * looks each id up once and then serves it from a SparseArray.
 */
package com.calvera.baselibrary.base;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;

/**
 * ListView等列表条目的视图缓存：保存在条目视图的tag中，缓存查找过的子控件
 */
public final class ViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * 取出条目视图上的ViewHolder，没有时创建并保存到其tag
     */
    public static ViewHolder get(View itemView) {
        Object tag = itemView.getTag();
        // Any other tag on the row is replaced by the new holder, so rows must not use their tag
        // for anything else.
        if (tag instanceof ViewHolder) {
            return (ViewHolder) tag;
        }
        ViewHolder holder = new ViewHolder(itemView);
        itemView.setTag(holder);
        return holder;
    }

    public static ViewHolder from(View itemView) {
        return get(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        // A missing id is cached as null and looked up again next time.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public <T extends View> T findView(@IdRes int id) {
        return getView(id);
    }

    public View getItemView() {
        return itemView;
    }
}
