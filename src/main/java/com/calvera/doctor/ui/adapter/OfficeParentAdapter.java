/*
 * Renders first-level office rows with their names and highlights one row, both its container and
 * its title. Rows come from setOffices or setData, which both forward to setItems.
 * setSelectedPosition stores the chosen index and redraws, and getView compares each position with
 * it.
 */
package com.calvera.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.doctor.R;

import java.util.List;

/**
 * 一级科室列表，选中行的容器和标题处于选中状态
 */
public class OfficeParentAdapter extends BaseListAdapter<AdministrativeOffice> {

    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called. The
     * second-level list instead starts with no selection.
     */
    private int selectedPosition;

    public OfficeParentAdapter(Context context) {
        super(context);
    }

    public void setOffices(List<AdministrativeOffice> offices) {
        setItems(offices);
    }

    public void setData(List<AdministrativeOffice> offices) {
        setItems(offices);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_doctor_office_parent, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        View layout = holder.findView(R.id.llayout_doctor_office_parent);
        TextView title = holder.findView(R.id.tv_doctor_office_parent);
        title.setText(getItem(position).getName());
        // Container and title get the same flag so their background and text states change
        // together. Both are set on every bind because rows are reused.
        layout.setSelected(selectedPosition == position);
        title.setSelected(selectedPosition == position);
        return convertView;
    }
}
