/*
 * Binds Group items into grid cells for a RecyclerView: onCreateViewHolder builds an IViewHolder
 * from item_grid_group with the context kept by the constructor, and onBindViewHolder writes the
 * name, follower count, post count and cover image. Each field read is guarded on its own, so a
 * missing part leaves 暂无, zero or a null image URL.
 */
package com.calvera.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.group.R;
import com.calvera.group.model.entity.Group;

public class RvGroupAdapter extends IAdapter<Group> {
    /**
     * context.
     */
    private Context context;

    /**
     * onCreateViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context is only set in the constructor, so this relies on the adapter having been built
        // with a usable Context.
        return IViewHolder.create(context, parent, R.layout.item_grid_group);
    }

    /**
     * onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from IViewHolder.create.
        IViewHolder ih = (IViewHolder) holder;

        RoundImageView img = ih.getView(R.id.img_group);
        TextView name = ih.getView(R.id.tv_group_name);
        TextView watch = ih.getView(R.id.tv_group_watch_num);
        TextView post = ih.getView(R.id.tv_group_post_num);

        Group g = getItem(position);
        // name.
        String nameString = "暂无";
        try {
            nameString = g.getBaseInfo().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        name.setText(nameString);
        // watch.
        int watchNum = 0;
        try {
            watchNum = g.getStatus().getWatchNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        watch.setText("关注:" + watchNum);
        // post.
        int postNum = 0;
        try {
            postNum = g.getStatus().getPostNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        post.setText("帖子:" + postNum);
        // img.
        String url = null;
        // Unlike the other reads, a failure here is swallowed without a stack trace, and url stays
        // null when it is passed to ImageLoader.
        try {
            url = g.getBaseInfo().getTitleSpecImageMap().get("default");
        } catch (Exception e) {
        }
        ImageLoader.displayImage(url, img);
    }

    public RvGroupAdapter(Context context) {
        this.context = context;
    }
}
