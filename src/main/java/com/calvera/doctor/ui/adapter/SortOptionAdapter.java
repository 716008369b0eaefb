/*
 * Lists sort option strings and marks the chosen one with a selected title and a visible check
 * icon. setData fills the rows through setItems. setSelectedPosition stores the index and redraws,
 * and getView compares each position with it.
 */
package com.calvera.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.doctor.R;

import java.util.List;

/**
 * 排序选项列表，选中项显示勾选标记
 */
public class SortOptionAdapter extends BaseListAdapter<String> {

    /**
     * Defaults to 0, so the first option appears checked until another index is set.
     */
    private int selectedPosition;

    public SortOptionAdapter(Context context) {
        super(context);
    }

    public void setData(List<String> options) {
        setItems(options);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_doctor_sort_option, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        TextView title = holder.findView(R.id.tv_sort_option);
        View selectedIcon = holder.findView(R.id.img_sort_option_selected);
        title.setText(getItem(position));
        title.setSelected(selectedPosition == position);
        // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows share
        // the same layout.
        selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
