/*
 * Binds VolunteerActivity items into rows of item_list_active, reusing recycled views through
 * ViewHolder. The first image's "default" size URL is loaded with ImageLoader using options shared
 * by every row, and the default drawable is used otherwise. Each missing text field is set to an
 * empty string, so a recycled row does not keep text from the item it showed before.
 */
package com.calvera.activity.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calvera.activity.R;
import com.calvera.activity.model.entity.VolunteerActivity;
import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;

import java.text.SimpleDateFormat;

public final class ActiveListAdapter extends BaseListAdapter<VolunteerActivity> {

    /**
     * Built once in the constructor and shared by all rows: it shows the default drawable for an
     * empty URI or a failed load, and caches images in memory and on disk.
     */
    DisplayImageOptions displayOptions;

    public ActiveListAdapter(Context context) {
        super(context);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.activity_default_img);
        builder.showImageOnFail(R.drawable.activity_default_img);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        displayOptions = builder.build();

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A view is inflated only when there is no recycled view; otherwise the recycled view is
        // rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_active, null);
        }

        ViewHolder holder = ViewHolder.get(convertView);

        ImageView imgActive = holder.getView(R.id.img_active);
        TextView tvActiveTitle = holder.getView(R.id.tv_active_title);
        TextView tvActiveTime = holder.getView(R.id.tv_active_time);
        TextView tvActiveOrganizer = holder.getView(R.id.tv_active_organizer);
        TextView tvPublishTime = holder.getView(R.id.tv_active_publish_time);

        // The item comes from the list held by BaseListAdapter, so position must be within its
        // size.
        VolunteerActivity volunteerActivity = items.get(position);

        // For a null entry no child view is updated, and the row keeps whatever it last displayed.
        if (volunteerActivity != null) {
            //活动图片
            if (volunteerActivity.getImages() != null
                    && !volunteerActivity.getImages().isEmpty()
                    && volunteerActivity.getImages().get(0) != null
                    && volunteerActivity.getImages().get(0).getSpecImageMap() != null
                    && volunteerActivity.getImages().get(0).getSpecImageMap().get("default") != null) {
                // Reached only when every link in the chain is non-null: the image list, its first
                // element, the spec map and the "default" entry.
                String url = volunteerActivity.getImages().get(0).getSpecImageMap().get("default");
                ImageLoader.getInstance().displayImage(url, imgActive, displayOptions);
            } else {
                // A load request is issued even without an image, so the ImageView is rebound and
                // does not keep a recycled picture.
                ImageLoader.getInstance().displayImage("drawalber://" + R.drawable.activity_default_img, imgActive, displayOptions);
            }
            //标题
            if (volunteerActivity.getTitle() != null) {
                tvActiveTitle.setText(volunteerActivity.getTitle());
            } else {
                // Text is cleared explicitly because the view may be recycled.
                tvActiveTitle.setText("");
            }
            //时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // One formatter with the full year for both the holding time and the creation date.
            if (volunteerActivity.getHoldingTime() != null) {
                tvActiveTime.setText(simpleDateFormat.format(volunteerActivity.getHoldingTime()));
            } else {
                tvActiveTime.setText("");
            }
            //主办方
            if (volunteerActivity.getSponsor() != null) {
                tvActiveOrganizer.setText(volunteerActivity.getSponsor());
            } else {
                tvActiveOrganizer.setText("");
            }
            //发布时间
            if (volunteerActivity.getCreateDate() != null) {
                tvPublishTime.setText(simpleDateFormat.format(volunteerActivity.getCreateDate()));
            } else {
                tvPublishTime.setText("");
            }
        }
        return convertView;
    }
}
