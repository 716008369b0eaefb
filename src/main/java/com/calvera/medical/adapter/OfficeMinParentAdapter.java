/*
 * Lists parent office names as text rows and marks one row as selected. Both the row container and
 * its text take the selected state, and setSelectedPosition moves that state and redraws the list.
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
import com.calvera.medical.R;

public final class OfficeMinParentAdapter extends BaseListAdapter<AdministrativeOffice> {

    /**
     * Defaults to 0, so the first row starts selected.
     */
    private int selectedPosition;

    public OfficeMinParentAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.medical_item_list_office_min_parent, null);
        }
        ViewHolder holder = ViewHolder.from(convertView);
        LinearLayout layout = holder.findView(R.id.llayout_doc_search_office_parent);
        TextView title = holder.findView(R.id.tv_doc_search_office_parent);
        title.setText(items.get(position).getName());

        // Both branches set the state explicitly, because recycled row views keep their previous
        // selection.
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
        // Redraws every row so only the new position shows as selected.
        this.notifyDataSetChanged();
    }

}
