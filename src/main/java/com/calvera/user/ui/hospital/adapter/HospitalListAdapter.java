/*
 * Feeds a list view with two kinds of item: plain Hospital rows or AreaHospitalGroup rows, chosen
 * per position with instanceof. A group row shows the district name and its hospital count. Only
 * the group at selectedPosition is expanded, by inflating one hospital row per hospital into an
 * inner container. Clicks are only reported to the optional listeners. The adapter never changes
 * selectedPosition itself, so the caller must call setSelectedPosition, for example from
 * onAreaSelected, to expand a group.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院列表。条目为医院(Hospital)时每行一家医院；为区县分组(AreaHospitalGroup)时每行一个区县，
 * 选中的区县展开其下的医院，点区县回调OnAreaSelectListener，点医院回调OnHospitalSelectListener
 */
public final class HospitalListAdapter extends BaseListAdapter<Object> {

    public interface OnHospitalSelectListener {
        void onHospitalSelected(Hospital hospital);
    }

    public interface OnAreaSelectListener {
        void onAreaSelected(int position);
    }

    private final OnHospitalSelectListener hospitalSelectListener;
    private final OnAreaSelectListener areaSelectListener;

    /**
     * 展开的区县分组，-1为都不展开
     */
    private int selectedPosition = -1;

    public HospitalListAdapter(Context context) {
        this(context, null, null);
    }

    public HospitalListAdapter(Context context, OnHospitalSelectListener hospitalSelectListener, OnAreaSelectListener areaSelectListener) {
        super(context);
        this.hospitalSelectListener = hospitalSelectListener;
        this.areaSelectListener = areaSelectListener;
    }

    /**
     * 替换全部条目(医院或区县分组)
     */
    public void setData(List<?> data) {
        // Copies the given list, so later edits to the caller's list do not change the rows; null
        // becomes an empty list. selectedPosition is not reset here, so whichever group lands on
        // the old index is shown expanded.
        setItems(data == null ? new ArrayList<Object>() : new ArrayList<Object>(data));
    }

    /**
     * 追加条目(下一页)
     */
    public void addData(List<?> data) {
        if (data != null) {
            addItems(new ArrayList<Object>(data));
        }
    }

    /**
     * Stores the index and redraws every row, so the previously expanded group collapses and the
     * new one expands; -1 collapses all.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle hospital rows and group rows separately, so getView
        // never receives a convertView built from the other layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a group and 0 for anything else; both values must stay below
        // getViewTypeCount().
        return getItem(position) instanceof AreaHospitalGroup ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof AreaHospitalGroup) {
            return getGroupView(position, (AreaHospitalGroup) item, convertView, parent);
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_item_hospital, parent, false);
        }
        // Every item that is not a group is cast to Hospital, so setData and addData must pass
        // only Hospital or AreaHospitalGroup objects.
        bindHospital(convertView, (Hospital) item);
        return convertView;
    }

    private void bindHospital(View view, Hospital hospital) {
        ViewHolder holder = ViewHolder.get(view);
        TextView nameText = holder.findView(R.id.user_tv_hospital_name);
        TextView levelText = holder.findView(R.id.user_tv_hospital_level);
        TextView addressText = holder.findView(R.id.user_tv_hospital_address);
        nameText.setText(hospital.getName());
        levelText.setText(TextUtils.isEmpty(hospital.getLevelText()) ? "" : hospital.getLevelText());
        // Either a null address or a null detail gives no address, and then the address line is
        // hidden rather than left blank.
        String address = hospital.getAddress() == null ? null : hospital.getAddress().getDetail();
        addressText.setText(address == null ? "" : address);
        addressText.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
    }

    private View getGroupView(final int position, AreaHospitalGroup group, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_item_area_group, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        TextView areaText = holder.findView(R.id.user_tv_area_group_name);
        LinearLayout hospitalContainer = holder.findView(R.id.user_ll_area_group_items);
        // A null hospital list counts as 0. For example, a district with 3 hospitals reads "name
        // (3)", and a group with a null area reads " (3)".
        int count = group.hospitals == null ? 0 : group.hospitals.size();
        areaText.setText((group.area == null ? "" : group.area.getName()) + " (" + count + ")");
        // Expansion depends on position alone, so it matches whichever group currently sits at
        // selectedPosition; -1 matches none.
        boolean expanded = position == selectedPosition;
        areaText.setTextColor(ContextCompat.getColor(context, expanded ? R.color.colorPrimary : R.color.text_global_dark));
        // The click listener is set again on every bind, so a recycled row reports its current
        // position, not the one it was created for.
        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaSelectListener != null) {
                    areaSelectListener.onAreaSelected(position);
                }
            }
        });
        // A recycled group row may still hold hospital rows from another group; clearing first
        // prevents stale or duplicated rows.
        hospitalContainer.removeAllViews();
        if (expanded && count > 0) {
            for (final Hospital hospital : group.hospitals) {
                // Inner rows are inflated fresh on each bind and are not recycled, so an expanded
                // group costs one inflation per hospital on every redraw.
                View row = inflater.inflate(R.layout.user_item_hospital, hospitalContainer, false);
                bindHospital(row, hospital);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hospitalSelectListener != null) {
                            hospitalSelectListener.onHospitalSelected(hospital);
                        }
                    }
                });
                hospitalContainer.addView(row);
            }
        }
        // The container is hidden when the group is collapsed or empty, so an expanded group with
        // no hospitals shows only its header.
        hospitalContainer.setVisibility(expanded && count > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
