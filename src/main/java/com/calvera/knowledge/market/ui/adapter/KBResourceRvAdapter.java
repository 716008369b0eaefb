/*
 * RecyclerView version of ResourceListAdapter. It uses the same item layout, the same field
 * binding and ResourceListAdapter.iconOf, so a change to one adapter's row display must be made in
 * the other as well.
 */
package com.calvera.knowledge.market.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.model.knowledge.entity.resource.KBResource;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.knowledge.R;

/**
 * 课程资源列表Adapter：类型图标、标题，可试看的资源带"试看"标记
 */
public class KBResourceRvAdapter extends IAdapter<KBResource> {

    private final Context context;

    public KBResourceRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_recovery_detail);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates IViewHolder instances.
        IViewHolder viewHolder = (IViewHolder) holder;
        ImageView iconView = viewHolder.getView(R.id.iv_resource);
        TextView titleView = viewHolder.getView(R.id.tv_resource_title);
        TextView sizeView = viewHolder.getView(R.id.tv_resource_size);
        TextView trialView = viewHolder.getView(R.id.tv_2_min);
        KBResource resource = getItem(position);
        titleView.setText(resource.getTitle());
        // The size text is cleared on every bind, because recycled holders may still show text
        // from an earlier row.
        sizeView.setText("");
        iconView.setImageResource(ResourceListAdapter.iconOf(resource));
        // Boolean.TRUE.equals treats a null freeTrial as false.
        if (Boolean.TRUE.equals(resource.getFreeTrial())) {
            trialView.setText("试看");
            trialView.setVisibility(View.VISIBLE);
        } else {
            // The hidden state is set explicitly so that a recycled row does not keep a trial
            // label it does not own.
            trialView.setVisibility(View.GONE);
        }
    }
}
