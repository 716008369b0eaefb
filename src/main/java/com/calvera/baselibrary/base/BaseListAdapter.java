/*
 * Generic BaseAdapter that keeps its rows in one List and leaves only getView to subclasses. The
 * methods that change the list replace or extend items and then call notifyDataSetChanged, while
 * getCount, getItem and isEmpty read that same list. refreshItem redraws one visible row in place
 * by passing its existing child view back into getView.
 */
package com.calvera.baselibrary.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected String tag = getClass().getSimpleName();
    /**
     * Stays non-null through every method here, because setItems and addItems put an empty list in
     * place of null.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * The argument must not be null, because addAll is called on it. If the current list came from
     * setItems, the new elements are appended to that caller's own list, which is held by
     * reference.
     */
    public final void addItems(List<T> items) {
        if (this.items == null)
            this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Stores the given list itself, not a copy. A null argument becomes an empty list.
     */
    public void setItems(List<T> items) {
        this.items = items;
        if (this.items == null)
            this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 同 setItems
     */
    public void setList(List<T> items) {
        setItems(items);
    }

    /**
     * Assigns a fresh list instead of clearing the old one, so a list handed in through setItems
     * keeps its elements.
     */
    public final void clear() {
        if (this.items != null) {
            this.items = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    /**
     * 指定position,刷新该条目
     */
    public final void refreshItem(ListView listView, int position) {
        int firstItemPosition = listView.getFirstVisiblePosition();
        int lastItemPosition = listView.getLastVisiblePosition();
        if (position >= firstItemPosition && position <= lastItemPosition) {
            View convertView = listView.getChildAt(position - firstItemPosition);
            getView(position, convertView, listView);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids change when rows move.
        return position;
    }

    protected final Drawable tintDrawableColor(@DrawableRes int id, @ColorRes int color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, id));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, color));
        return drawable;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
