/*
 * Binds periodicals to RecyclerView grid cells of item_grid_periodical, showing each cover and
 * title. Cells are created through IViewHolder, and binding looks up the two views by id on that
 * holder. The cover URL is the "default" entry of the periodical's image spec map, loaded through
 * the shared ImageLoader.
 */
package com.calvera.periodical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.periodical.R;
import com.calvera.periodical.model.entity.Periodical;

/**
 * 期刊宫格适配器：封面与刊名
 */
public class PeriodicalRecyclerAdapter extends IAdapter<Periodical> {

    /**
     * Kept for inflating cells, since the adapter itself holds no context.
     */
    private final Context context;

    public PeriodicalRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_grid_periodical);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only IViewHolder instances.
        IViewHolder viewHolder = (IViewHolder) holder;
        ImageView coverView = viewHolder.getView(R.id.iv_item_cover);
        TextView titleView = viewHolder.getView(R.id.tv_item_title);
        Periodical periodical = getItem(position);
        String cover = null;
        // A null periodical, image or spec map throws inside the try, and the catch leaves cover
        // null; a map without a "default" key also gives null.
        try {
            cover = periodical.getImage().getSpecImageMap().get("default");
        } catch (Exception e) {
            cover = null;
        }
        // Called even when cover is null, so every bind passes this view to ImageLoader.
        ImageLoader.getInstance().displayImage(cover, coverView);
        // A null periodical or null title shows 暂无.
        titleView.setText(periodical == null || periodical.getTitle() == null ? "暂无" : periodical.getTitle());
    }
}
