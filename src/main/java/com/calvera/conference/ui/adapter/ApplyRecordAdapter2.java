/*
 * Shows the same rows as ApplyRecordAdapter by calling its static bind, but keeps the caller's
 * list itself instead of a copy. The caller owns that list: after it changes the list, refreshing
 * the adapter shows the change.
 */
package com.calvera.conference.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceApplyRecord;

import java.util.List;

/**
 * 审核结果列表：与 ApplyRecordAdapter 同样的行，数据直接使用调用方的列表。
 */
public class ApplyRecordAdapter2 extends BaseListAdapter<ConferenceApplyRecord> {

    public ApplyRecordAdapter2(Context context) {
        super(context);
    }

    /**
     * 使用调用方的列表本身(不复制)，调用方之后对它的修改在下次刷新时显示
     */
    public void setDataReference(List<ConferenceApplyRecord> records) {
        setItems(records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conf_item_apply_record, parent, false);
        }
        ApplyRecordAdapter.bind(convertView, getItem(position));
        return convertView;
    }
}
