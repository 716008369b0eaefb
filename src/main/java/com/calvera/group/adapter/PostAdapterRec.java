/*
 * Lets a RecyclerView show posts by reusing PostListAdapter's binding. Each bind gives this
 * adapter's data list to that adapter and asks it to fill the recycled holder's item view for the
 * position.
 */
package com.calvera.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.group.R;
import com.calvera.group.model.entity.Post;

/**
 * 帖子列表(RecyclerView)适配器：条目与 PostListAdapter 相同，由它绑定
 */
public class PostAdapterRec extends IAdapter<Post> {

    private final Context context;

    /**
     * 绑定条目视图的列表适配器，其数据即本适配器的数据
     */
    private final PostListAdapter binder;

    public PostAdapterRec(Context context) {
        this.context = context;
        this.binder = new PostListAdapter(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_list_post);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The data is resynced before every bind, so any change to dataList reaches the binder
        // without a separate update.
        binder.setItems(dataList);
        binder.getView(position, holder.itemView, null);
    }
}
