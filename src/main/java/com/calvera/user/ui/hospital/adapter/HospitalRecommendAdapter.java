/*
 * Shows matched hospitals or organizations as name rows in one list, deciding each item's type
 * when it is bound. setData, setItems, clear and clearItems all swap in a fresh list and then
 * refresh. setData is the hospital-only entry into setItems, and clearItems only calls clear.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入单位名时匹配到的医院或机构，按名称显示
 */
public final class HospitalRecommendAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<Object> items = new ArrayList<>();

    public HospitalRecommendAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 显示匹配到的医院
     */
    public void setData(List<Hospital> hospitals) {
        setItems(hospitals);
    }

    /**
     * 显示匹配到的医院或机构
     */
    public void setItems(List<?> matches) {
        // Copies the matches, so the caller may reuse its list; null leaves no rows.
        items = matches == null ? new ArrayList<Object>() : new ArrayList<Object>(matches);
        notifyDataSetChanged();
    }

    public void clear() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_item_select_name, parent, false);
        }
        TextView nameText = ViewHolder.get(convertView).findView(R.id.user_tv_select_name);
        Object item = getItem(position);
        String name = null;
        // Items of any other type, or a null name, show as an empty row instead of failing.
        if (item instanceof Hospital) {
            name = ((Hospital) item).getName();
        } else if (item instanceof Organization) {
            name = ((Organization) item).getName();
        }
        nameText.setText(name == null ? "" : name);
        return convertView;
    }
}
