/*
 * A generic RecyclerView adapter that draws every wallet record with the same row layout.
 * Subclasses decide what text and time an item shows by implementing getTitle, getDate and
 * getAmount. onBindViewHolder then writes those values into the row and formats the time here.
 */
package com.calvera.user.ui.pay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.user.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 钱包记录(获赠、充值、提现)列表：每条显示名称、时间和金额
 */
public abstract class WalletRecordAdapter<T> extends IAdapter<T> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(parent.getContext(), parent, R.layout.user_item_wallet_record);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder above.
        IViewHolder viewHolder = (IViewHolder) holder;
        T item = getItem(position);
        TextView titleText = viewHolder.getView(R.id.tv_wallet_record_title);
        TextView dateText = viewHolder.getView(R.id.tv_wallet_record_date);
        TextView amountText = viewHolder.getView(R.id.tv_wallet_record_amount);
        titleText.setText(getTitle(item));
        Long date = getDate(item);
        // A null date leaves the field blank instead of failing in new Date.
        dateText.setText(date == null ? "" : dateFormat.format(new Date(date)));
        amountText.setText(getAmount(item));
    }

    /**
     * Returns the row's main label.
     */
    protected abstract String getTitle(T item);

    /**
     * Epoch milliseconds, or null for no time.
     */
    protected abstract Long getDate(T item);

    /**
     * Must return the finished display text, including any sign and unit; it is shown unchanged.
     */
    protected abstract String getAmount(T item);
}
