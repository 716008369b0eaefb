/*
 * Backs a ListView of honoraria orders. Each row shows the doctor's name, the creation time, the
 * amount with a yuan suffix and a failure mark. Every nested value is null-checked, so an order
 * missing its doctor info or base info still renders, with blanks.
 */
package com.calvera.user.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.user.honoraria.entity.HonorariaOrder;
import com.calvera.baselibrary.utils.NumberUtils;
import com.calvera.user.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 心愿(捐赠)记录列表。显示的就是setData传入的列表，调用方删除其中的条目后notifyDataSetChanged即可
 */
public class HonorariaOrderAdapter extends BaseAdapter {

    private final Context context;
    private List<HonorariaOrder> orders = new ArrayList<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public HonorariaOrderAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HonorariaOrder> orders) {
        // The list passed in is the one kept, so a caller that removes entries from it only needs
        // to call notifyDataSetChanged; null is swapped for a new empty list.
        this.orders = orders == null ? new ArrayList<HonorariaOrder>() : orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public HonorariaOrder getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_item_honoraria_order, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        HonorariaOrder order = getItem(position);
        TextView doctorText = holder.getView(R.id.tv_honoraria_doctor);
        TextView dateText = holder.getView(R.id.tv_honoraria_date);
        TextView amountText = holder.getView(R.id.tv_honoraria_amount);
        TextView statusText = holder.getView(R.id.tv_honoraria_status);
        // Blank when either the doctor info or the name is missing.
        String doctorName = order.getDoctorUserInfo() == null ? null : order.getDoctorUserInfo().getDoctorUserName();
        doctorText.setText(doctorName == null ? "" : doctorName);
        dateText.setText(order.getCreateDate() == null ? "" : dateFormat.format(new Date(order.getCreateDate())));
        // Kept as a nullable Double so a missing amount shows blank rather than a zero amount.
        Double amount = order.getBaseInfo() == null ? null : order.getBaseInfo().getAmount();
        amountText.setText(amount == null ? "" : NumberUtils.formatAmount(amount) + "元");
        // The failure text appears only when isSuccess is explicitly false. Null and true both set
        // an empty string, which also clears text left on a recycled row.
        statusText.setText(order.getIsSuccess() != null && !order.getIsSuccess() ? "失败" : "");
        return convertView;
    }
}
