/*
 * Backs a ListView of account trades, one row per record. setData replaces the list and append
 * adds a further page, and both call notifyDataSetChanged so the list redraws. getView reuses a
 * recycled row when one is passed in, otherwise it inflates the trade row layout, then sets the
 * business name, time and signed amount. setData keeps the list it is given rather than a copy, so
 * a later append adds into that same list object.
 */
package com.calvera.user.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.va.entity.AccountTrade;
import com.calvera.baselibrary.utils.NumberUtils;
import com.calvera.user.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 账户交易记录(账单)列表
 */
public class AccountTradeAdapter extends BaseAdapter {

    private final Context context;
    private List<AccountTrade> trades = new ArrayList<>();
    /**
     * One formatter per adapter, reused by every row; SimpleDateFormat built this way uses the
     * device's default locale and time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public AccountTradeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换全部记录
     */
    public void setData(List<AccountTrade> trades) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.trades = trades == null ? new ArrayList<AccountTrade>() : trades;
        notifyDataSetChanged();
    }

    /**
     * 追加下一页记录
     */
    public void append(List<AccountTrade> trades) {
        if (trades != null) {
            // A null page adds nothing, but the list is still told to redraw.
            this.trades.addAll(trades);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    @Override
    public AccountTrade getItem(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_item_account_trade, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        AccountTrade trade = getItem(position);
        TextView typeText = holder.getView(R.id.tv_trade_type);
        TextView dateText = holder.getView(R.id.tv_trade_date);
        TextView amountText = holder.getView(R.id.tv_trade_amount);
        typeText.setText(tradeName(trade.getTradeType(), trade.getType()));
        // Every text view is set on each call, even to an empty string, because a recycled row
        // still shows the previous record's values.
        dateText.setText(trade.getCreateDate() == null ? "" : dateFormat.format(new Date(trade.getCreateDate())));
        // A missing amount is shown as zero.
        double amount = trade.getAmount() == null ? 0 : trade.getAmount();
        // Only positive amounts get a "+" prefix; zero and negative amounts get none.
        amountText.setText((amount > 0 ? "+" : "") + NumberUtils.formatAmount(amount));
        return convertView;
    }

    /**
     * 交易业务名称，未知业务按收支类型显示
     */
    static String tradeName(String tradeType, String type) {
        // A known tradeType wins whatever the in/out type is, e.g. ("pay", "in") gives the
        // consumption label; for any other tradeType, including null, the result depends only on
        // type: ("refund", "in") gives the income label, and any type other than "in", null
        // included, gives the expense label.
        if ("pay".equals(tradeType)) {
            return "消费";
        } else if ("recharge".equals(tradeType)) {
            return "充值";
        } else if ("withdraw_cash".equals(tradeType)) {
            return "提现";
        } else if ("honoraria".equals(tradeType)) {
            return "获赠";
        }
        return "in".equals(type) ? "入账" : "支出";
    }
}
