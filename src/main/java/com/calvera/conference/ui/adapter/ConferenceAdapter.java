/*
 * ListView counterpart of ConferenceListAdapter. It copies the list it is given and fills each
 * conf_item_conference row with ConferenceListAdapter.ConferenceRow.bind, so both adapters show
 * the same row. That bind writes the conference ID into the row's R.id.id view, which click
 * handling reads to open the details.
 */
package com.calvera.conference.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.Conference;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议列表(ListView)：每行的 R.id.id 中带有会议ID，点击时据此打开详情。
 */
public class ConferenceAdapter extends BaseListAdapter<Conference> {

    public ConferenceAdapter(Context context) {
        super(context);
    }

    public void setData(List<Conference> conferences) {
        setItems(conferences == null ? null : new ArrayList<>(conferences));
    }

    /**
     * A null batch is skipped, so the current items stay as they are.
     */
    public void addData(List<Conference> conferences) {
        if (conferences != null) {
            addItems(conferences);
        }
    }

    public void clearData() {
        clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conf_item_conference, parent, false);
        }
        ConferenceListAdapter.ConferenceRow.bind(convertView, getItem(position));
        return convertView;
    }
}
