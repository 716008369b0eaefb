/*
 * Lists child office names and shows a tinted check mark only beside the selected row. The tinted
 * drawable is created once and shared by every row. Each bind sets the drawable on the row and
 * then toggles its visibility by comparing the row position with selectedPosition.
 * setSelectedPosition stores the new index and redraws the list.
 */
package com.calvera.medical.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.medical.R;

public final class OfficeMinChildAdapter extends BaseListAdapter<AdministrativeOffice> {

    /**
     * Defaults to 0, so the first row shows the check mark until a selection is set.
     */
    private int selectedPosition;
    private Drawable selectedDrawable = null;
    public OfficeMinChildAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.medical_item_list_office_min_child, null);
        }

        ViewHolder holder = ViewHolder.from(convertView);
        TextView title = holder.findView(R.id.tv_doc_search_office_child);
        ImageView img = holder.findView(R.id.img_child_office);
        // Tinted once on first use and then shared by every row.
        if(selectedDrawable == null){
            selectedDrawable = tintDrawableColor(R.drawable.medical_ic_menu_selected, R.color.colorPrimary);
        }
        img.setImageDrawable(selectedDrawable);
        title.setText(items.get(position).getName());
        // Text selection and mark visibility are set on every bind, because recycled rows keep
        // their last state.
        if (selectedPosition == position) {
            title.setSelected(true);
            img.setVisibility(View.VISIBLE);
        } else {
            title.setSelected(false);
            img.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all rows so the mark moves from the old row to the new one.
        this.notifyDataSetChanged();
    }
}
