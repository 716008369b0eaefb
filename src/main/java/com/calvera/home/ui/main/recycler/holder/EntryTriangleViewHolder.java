/*
 * Fills three fixed image slots from the inflated layout, the large one first, with the row's
 * entries in order. Slots without an entry are cleared, and a tap opens the entry stored in the
 * slot's tag.
 */
package com.calvera.home.ui.main.recycler.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baseresource.entry.EntryUtils;
import com.calvera.home.R;
import com.calvera.home.ui.main.recycler.item.EntryGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 首页矩阵三角
 */


public class EntryTriangleViewHolder extends EntryBaseViewHolder implements View.OnClickListener {
    private List<MainEntry> entries;

    /**
     * Slot 0 is the large image, and slots 1 and 2 are the two small ones.
     */
    private List<View> slotViews;
    public EntryTriangleViewHolder(View convertView, Context context) {
        super(convertView, context);
    }


    @Override
    public void bindItem(EntryGroup item) {
        // The data is cast unchecked to an entry list.
        entries = (List<MainEntry>) item.getData();
        refresh();
    }

    @Override
    protected void initViews(View convertView) {
        slotViews = new ArrayList<>();

        ImageView imageView0 = findView(R.id.home_img_grid_0);
        ImageView imageView1 = findView(R.id.home_img_grid_1);
        ImageView imageView2 = findView(R.id.home_img_grid_2);
        //顺序与入口数据的顺序一一对应
        imageView0.getLayoutParams().width = (int) (AppGlobals.screenWidth / 2.0f);
        // The large slot is half screenWidth square, and the small ones are half wide and a
        // quarter tall, so the two small ones stacked match the large one.
        imageView0.getLayoutParams().height = (int) (AppGlobals.screenWidth / 2.0f);
        imageView1.getLayoutParams().width = (int) (AppGlobals.screenWidth / 2.0f);
        imageView2.getLayoutParams().width = (int) (AppGlobals.screenWidth / 2.0f);
        // With screenWidth 1080, the large slot is 540 by 540 and each small slot is 540 by 270.
        imageView1.getLayoutParams().height = (int) (AppGlobals.screenWidth / 4.0f);
        imageView2.getLayoutParams().height = (int) (AppGlobals.screenWidth / 4.0f);
        slotViews.add(imageView0);
        slotViews.add(imageView1);
        slotViews.add(imageView2);

    }

    @Override
    protected final void refresh() {
        if(entries == null)return;

        // Entries map to slots by index, so the list can hold at most three. A fourth entry makes
        // slotViews.get throw.
        for (int i = 0; i < entries.size(); i++) {
            MainEntry entry = entries.get(i);
            ImageView view = (ImageView) slotViews.get(i);
            // Unlike the horizontal row, a missing icon map is not caught here.
            String imageUrl = entry.getIconMap().get("unselected");
            view.setTag(entry);
            view.setOnClickListener(this);
            ImageLoader.getInstance();
            ImageLoader.displayImage(imageUrl, view);
        }
        // Unused slots are reset so that a reused holder keeps no earlier image or tap target.
        // With two entries, slot 2 is cleared.
        for (int i = entries.size(); i < slotViews.size(); i++) {
            ImageView view = (ImageView) slotViews.get(i);
            view.setTag(null);
            view.setOnClickListener(null);
            view.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            MainEntry mainEntry = (MainEntry) v.getTag();
            EntryUtils.openEntry(context, mainEntry);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
