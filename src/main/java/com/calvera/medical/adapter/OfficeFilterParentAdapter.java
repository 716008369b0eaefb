/*
 * Renders the top-level office rows, each with an icon and a name, and highlights the selected
 * row. The icon URL is the image prefix plus the office id plus ".png". Offices without an id get
 * a bundled icon instead. The first row that has an id measures the icon view and caches its size
 * in imageWidth and imageHeight, and later rows apply that size to their layout params before
 * loading. setSelectedPosition moves the highlight and redraws the list.
 */
package com.calvera.medical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.medical.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class OfficeFilterParentAdapter extends BaseListAdapter<AdministrativeOffice> {

    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public OfficeFilterParentAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.medical_item_list_filter_office_parent, null);
        }
        ViewHolder holder = ViewHolder.from(convertView);
        LinearLayout layout = holder.findView(R.id.llayout_doc_search_office_parent);
        TextView title = holder.findView(R.id.tv_doc_search_office_parent);
        ScaleImageView imageView = holder.findView(R.id.img_doc_search_office_parent);

        AdministrativeOffice office = items.get(position);
        if (office.getId() != null) {
            // For example, an office with id "12" gets imagePrefix + "12.png".
            String imgUrl = ApiConstants.imagePrefix + office.getId() + ".png";
            // Both values stay -1 until a measurement returns positive sizes. From then on, every
            // row is forced to that size.
            if (imageWidth > 0 && imageHeight > 0) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = imageWidth;
                params.height = imageHeight;
                imageView.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(imgUrl, imageView);
            } else {
                // remember the measured size for later rows
                ImageAware imageAware = new ImageViewAware(imageView, false);
                // The load goes through an ImageViewAware wrapper so the same wrapper can report
                // the view's size right afterwards.
                ImageLoader.getInstance().displayImage(imgUrl, imageAware);
                // If the wrapper reports zero or less, the check above fails again and the next
                // row repeats the measurement.
                imageWidth = imageAware.getWidth();
                imageHeight = imageAware.getHeight();
            }
        } else {
            // Cancels any pending load on a recycled view so a late download cannot replace the
            // bundled icon.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.medical_ic_hot_office);
        }
        title.setText(office.getName());
        // Both the container and the text are toggled on every bind, because recycled views keep
        // their previous selected state.
        if (selectedPosition == position) {
            layout.setSelected(true);
            title.setSelected(true);
        } else {
            layout.setSelected(false);
            title.setSelected(false);
        }
        return convertView;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all rows so the old highlight clears and the new one appears.
        this.notifyDataSetChanged();
    }

    /**
     * -1 means not yet measured. See the size check in getView.
     */
    int imageWidth = -1;
    int imageHeight = -1;
}
