/*
 * Backs a ListView of point trades, one row per record. setData replaces the list (null becomes
 * empty) and appendData adds a page, and both trigger a redraw. getView inflates or reuses a row,
 * then shows the remark (or a label chosen from the trade type), the creation time and the point
 * amount as a signed whole number.
 */
package com.calvera.user.ui.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.point.entity.PointTrade;
import com.calvera.user.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分明细列表
 */
public class BillListAdapter extends BaseAdapter {

    private final Context context;
    private List<PointTrade> trades = new ArrayList<>();
    /**
     * Shared by all rows; it uses the default locale and time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public BillListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换全部明细
     */
    public void setData(List<PointTrade> trades) {
        this.trades = trades == null ? new ArrayList<PointTrade>() : trades;
        notifyDataSetChanged();
    }

    /**
     * 追加下一页明细
     */
    public void appendData(List<PointTrade> trades) {
        // A null page adds nothing, but the list still redraws.
        if (trades != null) {
            this.trades.addAll(trades);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    @Override
    public PointTrade getItem(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_item_point_bill, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        PointTrade trade = getItem(position);
        TextView remarkText = holder.getView(R.id.tv_point_bill_remark);
        TextView dateText = holder.getView(R.id.tv_point_bill_date);
        TextView amountText = holder.getView(R.id.tv_point_bill_amount);
        String remark = trade.getRemark();
        // A null or empty remark is replaced by a label: type "award" gives the award label, and
        // any other type, null included, gives the consumption label.
        if (TextUtils.isEmpty(remark)) {
            remark = "award".equals(trade.getType()) ? "积分奖励" : "积分消费";
        }
        remarkText.setText(remark);
        dateText.setText(trade.getCreateDate() == null ? "" : dateFormat.format(new Date(trade.getCreateDate())));
        // The int cast drops the fraction toward zero, so 2.9 shows "+2", -2.9 shows "-2" and 0.5
        // shows "+0"; the sign test runs on the raw value before the cast.
        amountText.setText((trade.getAmount() > 0 ? "+" : "") + (int) trade.getAmount());
        return convertView;
    }
}
