/*
 * Renders second-level office rows, each showing the office name, and marks one row's title as
 * selected. The caller supplies rows through setOffices or setData, which both forward to
 * setItems. It chooses the highlighted row with setSelectedPosition, which stores the index and
 * redraws. getView then compares every row's position against that stored index.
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
 * 二级科室列表，选中行的标题处于选中状态
 */
public class OfficeChildAdapter extends BaseListAdapter<AdministrativeOffice> {

    /**
     * -1 表示没有选中行
     */
    private int selectedPosition = -1;

    public OfficeChildAdapter(Context context) {
        super(context);
    }

    public void setOffices(List<AdministrativeOffice> offices) {
        setItems(offices);
    }

    public void setData(List<AdministrativeOffice> offices) {
        setItems(offices);
    }

    /**
     * An index that matches no row, such as the initial -1, leaves every title unselected.
     * notifyDataSetChanged makes the visible rows rebind, so the old highlight is cleared.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_doctor_office_child, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        TextView title = holder.findView(R.id.tv_doctor_office_child);
        title.setText(getItem(position).getName());
        // The flag is written on every bind, true or false, because convertView is recycled; a
        // reused row would otherwise keep another row's selected state.
        title.setSelected(selectedPosition == position);
        return convertView;
    }
}
