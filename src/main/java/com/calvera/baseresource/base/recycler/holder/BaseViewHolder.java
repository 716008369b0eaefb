/*
 * Wraps one RecyclerView item view and caches its child views by id, so repeated lookups while
 * rebinding skip findViewById. Holders are built only through the static factories, which either
 * inflate a layout for a parent or wrap a view the caller already has.
 */
package com.calvera.baseresource.base.recycler.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Describe:通用的ViewHolder，用于RecyclerView。
 */

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private final SparseArray<View> views;

    private BaseViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        views = new SparseArray<>();
    }

    public static BaseViewHolder createFromView(Context context, View view) {
        return new BaseViewHolder(context, view);
    }

    /**
     * Inflates with attachToRoot false, so the parent supplies layout params while RecyclerView
     * attaches the view itself later.
     */
    public static BaseViewHolder inflate(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return createFromView(context, itemView);
    }

    public static BaseViewHolder createFromLayout(Context context, ViewGroup parent, int layoutId) {
        return inflate(context, parent, layoutId);
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int id) {
        View view = views.get(id);
        // An id absent from the item stores null, which reads back as a miss, so such an id is
        // searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
