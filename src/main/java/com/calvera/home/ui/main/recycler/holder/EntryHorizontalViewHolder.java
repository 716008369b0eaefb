/*
 * Lays out a row of entry icons side by side in a horizontal LinearLayout built in code, one
 * weighted ImageView per MainEntry. A tap opens the entry whose object is in the view's tag. Each
 * refresh clears the row and builds it again from the bound list. A lone entry is followed by a
 * spacer.
 */
package com.calvera.home.ui.main.recycler.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baseresource.entry.EntryUtils;
import com.calvera.home.R;
import com.calvera.home.ui.main.recycler.item.EntryGroup;

import java.util.List;

/**
 * @desc 首页水平HorizontalViewHolder
 */

public class EntryHorizontalViewHolder extends EntryBaseViewHolder implements View.OnClickListener {

    private List<MainEntry> entries;

    private LinearLayout container;

    /**
     * The pixel size of the divider dimension. It serves as the gap below the row and the gap
     * between icons.
     */
    private int lineWidth = 0;

    /**
     * One params object is shared by every icon except the last one. The constructor sets its
     * weight, so the icons split the row width equally.
     */
    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    public EntryHorizontalViewHolder(View convertView, Context context) {
        super(convertView, context);
        itemParams.weight = 1;
    }

    @Override
    public void bindItem(EntryGroup item) {
        // The row data is cast unchecked to an entry list.
        entries = (List<MainEntry>) item.getData();
        refresh();
    }

    @Override
    protected void initViews(View convertView) {
        container = ((LinearLayout) convertView);
        container.setOrientation(LinearLayout.HORIZONTAL);

        lineWidth = context.getResources().getDimensionPixelSize(R.dimen.line_normal_height);

        // The adapter creates this container without layout params, so the RecyclerView params are
        // set here.
        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        ((RecyclerView.LayoutParams) convertView.getLayoutParams()).bottomMargin = lineWidth;
    }

    @Override
    protected final void refresh() {
        // The row is cleared before the null check, so binding null data leaves it empty.
        container.removeAllViews();
        if (entries == null) return;

        lineWidth = context.getResources().getDimensionPixelSize(R.dimen.line_normal_height);
        for (int i = 0; i < entries.size(); i++) {
            MainEntry entry = entries.get(i);

            String iconMapUrl = "";
            // If the icon map is missing or throws, the URL stays as the empty string.
            try {
                iconMapUrl = entry.getIconMap().get("unselected");
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            ImageView imageView = new ImageView(this.context);

            // The last icon gets its own params with no right margin, so there are gaps only
            // between icons. With 3 entries, there are gaps after the first and the second.
            if(i == entries.size() - 1) {
                LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lastParams.weight = 1;
                lastParams.rightMargin = 0;
                imageView.setLayoutParams(lastParams);
            } else {
                // This writes the same value into the shared params on every pass, so all non-last
                // icons share one margin.
                itemParams.rightMargin = lineWidth;
                imageView.setLayoutParams(itemParams);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Width comes from the weight, and adjustViewBounds lets the height follow the image's
            // aspect ratio.
            imageView.setAdjustViewBounds(true);
            imageView.setTag(entry);
            imageView.setOnClickListener(this);
            container.addView(imageView);
            ImageLoader.getInstance();
            ImageLoader.displayImage(iconMapUrl, imageView);
        }
        // A lone entry gets a spacer of screenWidth / 2 beside it, so the single image does not
        // fill the row.
        if (entries.size() == 1) {
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                    AppGlobals.screenWidth / 2,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            View spacer = new View(context);
            spacer.setLayoutParams(spacerParams);
            container.addView(spacer);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A tag that is not a MainEntry, or a failure while opening the entry, is caught and
            // printed.
            MainEntry mainEntry = (MainEntry) v.getTag();
            EntryUtils.openEntry(context, mainEntry);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
