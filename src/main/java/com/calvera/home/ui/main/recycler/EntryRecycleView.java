/*
 * A RecyclerView for the home entry list that adds no behaviour; its constructors pass straight
 * through, so it can be built in code or inflated from XML.
 */
package com.calvera.home.ui.main.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * @desc 首页入口列表
 */
public class EntryRecycleView extends RecyclerView {

    public EntryRecycleView(Context context) {
        super(context);
    }

    public EntryRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntryRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
