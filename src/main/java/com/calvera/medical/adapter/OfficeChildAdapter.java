/*
 * Shows AdministrativeOffice entries as single-line rows, one office name per row, and reuses the
 * recycled row view when the list supplies one.
 */
package com.calvera.medical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.medical.R;

public final class OfficeChildAdapter extends BaseListAdapter<AdministrativeOffice> {
    public OfficeChildAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.medical_item_list_filter_office_child, null);
        }

        ViewHolder holder = ViewHolder.from(convertView);
        TextView title = holder.findView(R.id.tv_doc_search_office_child);
        // Reads the backing list directly by position and shows the office name unchanged.
        title.setText(items.get(position).getName());

        return convertView;
    }
}
