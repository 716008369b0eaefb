/*
 * Adapts HospitalItem rows for the map popup, binding each row's name, address and distance
 * strings directly from the public items field. Any later replacement or edit of that field shows
 * only after the owner calls notifyDataSetChanged.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.user.R;
import com.calvera.user.ui.hospital.model.HospitalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图页弹出的医院列表：名称、地址、距离
 */
public final class HospitalPopupAdapter extends BaseAdapter {

    /**
     * 显示的医院，改后调用notifyDataSetChanged
     */
    public List<HospitalItem> items = new ArrayList<>();

    private final LayoutInflater inflater;

    public HospitalPopupAdapter(Context context, List<HospitalItem> items) {
        this.inflater = LayoutInflater.from(context);
        if (items != null) {
            // A non-null list is kept by reference, so the caller and the adapter share it; null
            // keeps the empty default.
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        // This guards against items being set to null later; getItem has no such guard and is only
        // reached for positions below this count.
        return items == null ? 0 : items.size();
    }

    @Override
    public HospitalItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_item_map_hospital, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        HospitalItem item = getItem(position);
        ((TextView) holder.findView(R.id.user_tv_map_hospital_name)).setText(item.name);
        ((TextView) holder.findView(R.id.user_tv_map_hospital_address)).setText(item.address);
        ((TextView) holder.findView(R.id.user_tv_map_hospital_distance)).setText(item.distance);
        return convertView;
    }
}
