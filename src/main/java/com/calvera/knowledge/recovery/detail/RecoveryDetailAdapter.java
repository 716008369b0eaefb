/*
 * Binds each lesson resource into a list row, choosing an icon and a size or duration text by its
 * resource type. getView reuses a row view through ViewHolder and resets the icon and hint. It
 * then branches on "article", "media" or "file", and the media branch hands the stored duration to
 * formatDuration. A flag given at construction hides the hint that otherwise appears on a
 * first-row media entry.
 */
package com.calvera.knowledge.recovery.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBResource;
import com.calvera.knowledge.R;

import java.text.SimpleDateFormat;

public final class RecoveryDetailAdapter extends BaseListAdapter<KBResource> {
    private SimpleDateFormat dateFormat;
    private boolean isPreviewMode;

    public RecoveryDetailAdapter(Context context, boolean isPreviewMode) {
        super(context);
        this.dateFormat = new SimpleDateFormat("");
        this.isPreviewMode = isPreviewMode;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        String duration;
        String resourceType = null;
        if (view == null) {
            // Rows are inflated only when no recycled view is passed in, so each value set below
            // must be set on every call or a recycled row keeps the previous item's data.
            view = this.inflater.inflate(R.layout.item_recovery_detail, null);
        }
        ViewHolder holder = ViewHolder.get(view);
        ImageView imageView = holder.getView(R.id.iv_resource);
        TextView titleView = holder.getView(R.id.tv_resource_title);
        TextView sizeView = holder.getView(R.id.tv_resource_size);
        TextView hintView = holder.getView(R.id.tv_2_min);
        KBResource resource = this.items.get(position);
        titleView.setText(resource.getTitle());
        // The unknown icon and hidden hint are the defaults; the type branches below replace the
        // icon, and only the first-media case shows the hint again.
        imageView.setImageResource(R.drawable.icon_resource_unknow);
        hintView.setVisibility(View.GONE);
        // If getResourceType fails, the type stays null, which matches none of the branches, so
        // the row keeps the defaults.
        try {
            resourceType = resource.getResourceType();
        } catch (Exception e) {
        }
        // Only the first media entry shows the hint, and only outside preview mode
        if (position == 0 && TextUtils.equals(resourceType, "media") && !this.isPreviewMode) {
            hintView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(resourceType, "article")) {
            imageView.setImageResource(R.drawable.icon_resource_html);
            sizeView.setText("");
        } else if (TextUtils.equals(resourceType, "media")) {
            imageView.setImageResource(R.drawable.icon_resource_video);
            try {
                // Any failure reading the storage map, such as a null map, counts as a missing
                // duration and leaves the size text blank.
                duration = resource.getStorageInfoMap().get("duration");
            } catch (Exception e) {
                duration = null;
            }
            if (duration != null) {
                sizeView.setText("" + RecoveryDetailAdapter.formatDuration(duration));
            } else {
                sizeView.setText("");
            }
        } else if (TextUtils.equals(resourceType, "file")) {
            String size;
            String sizeText;
            try {
                size = resource.getStorageInfoMap().get("size");
            } catch (Exception e) {
                size = "";
            }
            StringBuilder stringBuilder = new StringBuilder("");
            int intValue;
            // A missing or unreadable size counts as 0 bytes.
            try {
                intValue = Integer.valueOf(size).intValue();
            } catch (NumberFormatException e) {
                intValue = 0;
            }
            // Size in bytes, kilobytes or megabytes
            if (intValue < 1024) {
                sizeText = intValue + "";
            } else if (intValue > 1023 && intValue < 1048576) {
                sizeText = (intValue / 1024) + "";
            } else {
                sizeText = (intValue / 1048576) + "";
            }
            sizeView.setText(stringBuilder.append(sizeText).toString());
            String suffix;
            try {
                suffix = resource.getStorageInfoMap().get("suffix");
            } catch (Exception e) {
                suffix = "";
            }
            // A missing suffix gives the unknown-file icon.
            switch (suffix == null ? "" : suffix) {
                case ".doc":
                case ".docx":
                    imageView.setImageResource(R.drawable.icon_resource_doc);
                    break;
                case ".ppt":
                case ".pptx":
                    imageView.setImageResource(R.drawable.icon_resource_ppt);
                    break;
                case ".xls":
                case ".xlsx":
                    imageView.setImageResource(R.drawable.icon_resource_excel);
                    break;
                default:
                    imageView.setImageResource(R.drawable.icon_resource_unknow);
                    break;
            }
        }
        return view;
    }

    // Formats a duration in seconds as s, m:s or h:m:s
    private static String formatDuration(String value) {
        int seconds;
        try {
            // Fractional seconds are truncated, and a null or unparseable value becomes 0, which
            // returns "0".
            seconds = (int) Double.parseDouble(value);
        } catch (Exception e) {
            seconds = (int) 0.0d;
        }
        if (seconds < 60) {
            return seconds + "";
        }
        // The first condition cannot hold after the return above, so this branch covers 3600
        // seconds and up, with no zero padding: 3725 gives 1:2:5.
        if (seconds <= 59 || seconds >= 3600) {
            int hours = seconds / 3600;
            return hours + ":" + ((seconds - (hours * 3600)) / 60) + ":" + (seconds % 60);
        }
        // Covers 60 to 3599 seconds; for example, 125 gives 2:5.
        return (seconds / 60) + ":" + (seconds % 60);
    }
}
