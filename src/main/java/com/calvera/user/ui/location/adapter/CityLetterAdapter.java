/*
 * Renders one row per letter group: the group's letter above a nested list of its cities, which a
 * fresh CitySetAdapter fills. A tap on a nested city becomes its CityEntry and goes to the
 * listener stored by setOnItemSelectedListener. That field is read at tap time, so a listener set
 * after the rows are drawn still receives taps.
 */
package com.calvera.user.ui.location.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.user.R;
import com.calvera.user.ui.location.model.CityEntry;
import com.calvera.user.ui.location.model.CityLetterGroup;

/**
 * 按字母分组的城市列表适配器
 */
public final class CityLetterAdapter extends BaseListAdapter<CityLetterGroup> {

    private OnCitySelectedListener listener;

    public CityLetterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_city_letter, null);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        TextView tvCityLetter = holder.findView(R.id.tv_city_letter);
        ListView listView = holder.findView(R.id.item_list_city);
        CityLetterGroup group = items.get(position);
        tvCityLetter.setText(group.getLetter());
        // A new nested adapter is made on each call, even for a recycled row, so the inner list
        // always shows this position's group and not the row's earlier one.
        final CitySetAdapter citySetAdapter = new CitySetAdapter(context);
        listView.setAdapter(citySetAdapter);
        citySetAdapter.setItems(group.getCityList());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are dropped; position here counts within the
                // nested list, so it indexes this group's cities.
                if (listener != null) {
                    CityEntry cityEntry = citySetAdapter.getItem(position);
                    listener.onCitySelected(cityEntry);
                }
            }
        });

        return convertView;
    }

    public void setOnItemSelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCitySelectedListener {

        void onCitySelected(CityEntry city);
    }
}
