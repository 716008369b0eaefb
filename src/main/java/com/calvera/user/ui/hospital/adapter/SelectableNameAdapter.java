/*
 * Base for single-column pick lists. Subclasses supply only nameOf; this class inflates the name
 * row, highlights the row at selectedPosition, and offers typed setData and addData over
 * BaseListAdapter's storage. The selection is a plain index set by the caller and is not cleared
 * when the data is replaced.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.user.R;

import java.util.List;

/**
 * 名称列表，选中的一行高亮(省、市、区、单位选择列共用)
 */
abstract class SelectableNameAdapter<T> extends BaseListAdapter<T> {

    /**
     * 选中行，-1为无
     */
    private int selectedPosition = -1;

    SelectableNameAdapter(Context context) {
        super(context);
    }

    public final void setData(List<T> data) {
        setItems(data);
    }

    public final void addData(List<T> data) {
        addItems(data);
    }

    /**
     * Stores the index and redraws every row, so the old highlight clears and the new one appears;
     * -1 highlights nothing.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 该条目显示的名称
     */
    protected abstract String nameOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_item_select_name, parent, false);
        }
        TextView nameText = ViewHolder.get(convertView).findView(R.id.user_tv_select_name);
        T item = getItem(position);
        // nameOf is never called with null, so subclasses may use the item without a null check.
        nameText.setText(item == null ? "" : nameOf(item));
        // Selection is compared by index only, so after setData the highlight stays on the same
        // position even if it now holds a different item.
        boolean selected = position == selectedPosition;
        nameText.setSelected(selected);
        nameText.setTextColor(ContextCompat.getColor(context, selected ? R.color.colorPrimary : R.color.text_global_dark));
        // Both branches always set text colour, background and selected state, because recycled
        // rows may carry the other state. The selected row gets a white background and primary
        // text; the others get a light background and dark text.
        convertView.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.bg_global_white : R.color.bg_global_light));
        return convertView;
    }
}
