/*
 * Feeds the home page RecyclerView from a list of EntryGroup rows. Each row's item type picks the
 * holder subclass built in onCreateViewHolder, and binding hands the row to that holder's
 * bindItem. The list is a public field the caller assigns; while it is null the adapter shows no
 * rows. updateItem and insertItem change the list and notify the matching position.
 */
package com.calvera.home.ui.main.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvera.home.R;
import com.calvera.home.ui.main.recycler.holder.EntryBaseViewHolder;
import com.calvera.home.ui.main.recycler.holder.EntryCarouselViewHolder;
import com.calvera.home.ui.main.recycler.holder.EntryHorizontalViewHolder;
import com.calvera.home.ui.main.recycler.holder.EntryNewsViewHolder;
import com.calvera.home.ui.main.recycler.holder.EntryTriangleViewHolder;
import com.calvera.home.ui.main.recycler.holder.PictureCarouselViewHolder;
import com.calvera.home.ui.main.recycler.item.EntryGroup;

import java.util.List;

/**
 * 首页
 * 矩阵、轮播adapter
 */

public class EntryRecycleAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Set from outside. Null is read as zero rows by getItemCount and getItemViewType.
     */
    public List<EntryGroup> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        EntryBaseViewHolder entryBaseViewHolder = null;

        // viewType comes from getItemType in getItemViewType. Types not listed here leave the
        // returned holder null.
        switch (viewType) {
            case 546: // 水平入口
                // No layout is inflated for this type. The holder uses a bare LinearLayout and
                // sets the RecyclerView layout params itself.
                entryBaseViewHolder = new EntryHorizontalViewHolder(new LinearLayout(context), context);
                break;
            case 819: // 矩阵三角
                entryBaseViewHolder = new EntryTriangleViewHolder(inflater.inflate(R.layout.item_entry_grid_triangle, null),context);
                break;
            case 273: // 轮播图
                // Types 273 and 274 inflate the same carousel layout but bind it through different
                // holder classes.
                entryBaseViewHolder = new EntryCarouselViewHolder(inflater.inflate(R.layout.item_entry_carousel, null), context);

                break;
            case 1092: // 新闻信息平板
                entryBaseViewHolder = new EntryNewsViewHolder(inflater.inflate(R.layout.item_entry_news, null), context);

                break;
            case 274: // 图片轮播
                entryBaseViewHolder = new PictureCarouselViewHolder(inflater.inflate(R.layout.item_entry_carousel, null), context);
                break;
            default:
                break;
        }
        return entryBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntryBaseViewHolder item = (EntryBaseViewHolder) holder;
        // The cast holds for every holder built above, since each one extends EntryBaseViewHolder.
        item.bindItem(items.get(position));
    }

    public EntryRecycleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list falls back to the default type of the base class
        // instead of reading the list.
        return (items != null && items.size() > position) ? items.get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an insert shifts the id of every later row.
        return position;
    }
    /**
     * update item
     */
    public final void updateItem(int pos, EntryGroup entry) {
        // The existing group is changed in place, taking the new data and type, and is not
        // replaced. If the type changes, the next getItemViewType returns the new value.
        items.get(pos).setItemData(entry.getItemData());
        items.get(pos).setType(entry.getType());
        notifyItemChanged(pos,entry);
    }
    /**
     * insert item
     */
    public final void insertItem(final int pos, EntryGroup entry) {
        // pos may range from 0 to the current size. items must already be set.
        items.add(pos,entry);
        notifyItemInserted(pos);
    }
}
