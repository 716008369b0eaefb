/*
 * ListView adapter that shows each PersonItem's name and mobile number in a conf_item_person row,
 * reusing convertView when the list offers one. AdminPersonnelRightFragment fills it with a
 * conference's managers.
 */
package com.calvera.conference.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.conference.R;
import com.calvera.conference.ui.bean.PersonItem;

/**
 * 工作人员列表：姓名与手机号。
 */
public class PersonAdapter extends BaseListAdapter<PersonItem> {

    public PersonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false keeps the row's layout params without adding the
        // row to the list itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conf_item_person, parent, false);
        }
        PersonItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_person_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_person_mobile)).setText(item.getMobile());
        return convertView;
    }
}
