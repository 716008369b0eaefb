/*
 * Binds staff entries into list rows showing name and mobile number. It is filled by the staff
 * management fragment with entries converted from exam managers.
 */
package com.calvera.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.exam.R;
import com.calvera.exam.model.entity.AddPerson;

/**
 * 工作人员列表：姓名与手机号
 */
public class AddPersonAdapter extends BaseListAdapter<AddPerson> {

    public AddPersonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_item_person, parent, false);
        }
        // Name and mobile go to setText unchanged, so missing values show blank rows of text.
        AddPerson person = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_exam_person_name)).setText(person.getName());
        ((TextView) convertView.findViewById(R.id.tv_exam_person_mobile)).setText(person.getMobile());
        return convertView;
    }
}
