/*
 * Lists the cities of one letter group, one text row each, showing the name that getBdName returns
 * for the CityEntry's wrapped city.
 */
package com.calvera.user.ui.location.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.user.R;
import com.calvera.user.ui.location.model.CityEntry;

/**
 * 城市集合适配器
 */
public final class CitySetAdapter extends BaseListAdapter<CityEntry> {

    public CitySetAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_city_set, null);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        TextView textView = holder.findView(R.id.tv_city_set);
        // CityLetterAdapter fills items through setItems with the group's city list; a recycled
        // view is reused before it is bound.
        CityEntry city = items.get(position);
        textView.setText(city.getCity().getBdName());
        return convertView;
    }
}
