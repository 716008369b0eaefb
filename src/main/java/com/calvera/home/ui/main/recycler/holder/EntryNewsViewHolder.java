/*
 * Shows a flipping news ticker: the row data is a list of ready-made views that are moved into a
 * SafeViewFlipper. Tapping one opens news detail using the view's tag as the news id, and tapping
 * the header text opens the news list.
 */
package com.calvera.home.ui.main.recycler.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.SafeViewFlipper;
import com.calvera.home.R;
import com.calvera.home.ui.main.recycler.item.EntryGroup;
import com.fendarel.RouterUtils;

import java.util.List;

/**
 * @desc 新闻信息平板
 */


public class EntryNewsViewHolder extends EntryBaseViewHolder implements View.OnClickListener {

    private TextView newsText;

    private List<View> newsViews;

    private SafeViewFlipper flipper;

    public EntryNewsViewHolder(View convertView, Context context) {
        super(convertView, context);
    }

    @Override
    public void bindItem(EntryGroup item) {
        // The data is cast unchecked to a list of views. Each view's tag is expected to be a
        // String news id.
        newsViews = (List<View>) item.getData();
        refresh();
    }

    @Override
    protected void initViews(View convertView) {
        newsText = findView(R.id.tv_home_news);
        flipper = findView(R.id.flip_home_news);
        newsText.setOnClickListener(this);

        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        ((RecyclerView.LayoutParams) convertView.getLayoutParams()).topMargin =
        ((RecyclerView.LayoutParams) convertView.getLayoutParams()).bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.home_divider_height_big);
    }

    @Override
    protected final void refresh() {
        if (newsViews != null) {
            // The flipper is emptied only when new data is present. Binding null keeps the views
            // from before.
            flipper.removeAllViews();
            for (int i = 0; i < newsViews.size(); i++) {
                View view = newsViews.get(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            // The tag is read at tap time, so a tag that is not a String throws
                            // ClassCastException here.
                            String newsId = (String) v.getTag();
                            RouterUtils.getInstance().openUri(RouterPaths.newsDetail + "?news_id=" + newsId);
                        }
                    }
                });
                // A view still held by another parent is detached first. The whole old parent is
                // emptied, not only this view.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                flipper.addView(view);
            }
            // A single view is shown without flipping.
            if (newsViews.size() > 1) {
                flipper.startFlipping();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_home_news) {
            RouterUtils.getInstance().openUri(RouterPaths.newsList);
        }
    }
}
