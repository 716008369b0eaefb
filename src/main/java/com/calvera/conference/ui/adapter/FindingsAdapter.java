/*
 * ListView adapter that shows each AuditItem's date text, status and reason in a conf_item_audit
 * row. setData replaces the whole list through the base class's setItems.
 */
package com.calvera.conference.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.conference.R;
import com.calvera.conference.ui.model.AuditItem;

import java.util.List;

/**
 * 审核结果列表：申请时间说明、审核状态与原因。
 */
public class FindingsAdapter extends BaseListAdapter<AuditItem> {

    public FindingsAdapter(Context context) {
        super(context);
    }

    public void setData(List<AuditItem> findings) {
        setItems(findings);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when no recycled row is offered. A recycled row has all three
        // texts overwritten, so values from its previous item never remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conf_item_audit, parent, false);
        }
        AuditItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_audit_date)).setText(item.getDate());
        ((TextView) convertView.findViewById(R.id.tv_audit_status)).setText(item.getStatus());
        ((TextView) convertView.findViewById(R.id.tv_audit_reason)).setText(item.getReason());
        return convertView;
    }
}
