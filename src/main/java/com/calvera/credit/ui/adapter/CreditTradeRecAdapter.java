/*
 * Fills each row of a credit trade list with the trade's remark, its creation time and a signed
 * amount. Each field read is wrapped in try/catch so a failing value falls back to "暂无".
 */
package com.calvera.credit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.credit.R;
import com.calvera.credit.model.entity.CreditTrade;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CreditTradeRecAdapter extends IAdapter {

    private Context context;
    /**
     * The pattern puts two spaces between date and time; the formatter is reused across binds.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    public CreditTradeRecAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(this.context, parent, R.layout.credit_item_list_trade);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder iViewHolder = (IViewHolder) holder;
        // Items must be CreditTrade instances or the cast throws.
        CreditTrade creditTrade = (CreditTrade) getItem(position);

        TextView itemTitle = iViewHolder.getView(R.id.credit_tv_item_trade_title);
        TextView itemDate = iViewHolder.getView(R.id.credit_tv_item_trade_date);
        TextView itemNum = iViewHolder.getView(R.id.credit_tv_item_trade_num);

        String titleStr = "暂无";
        try {
            // A null remark is passed on as null rather than replaced by "暂无"; only an exception
            // keeps the placeholder.
            titleStr = creditTrade.getRemark();
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemTitle.setText(titleStr);

        String dateStr = "暂无";
        try {
            dateStr = dateFormat.format(creditTrade.getCreateDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemDate.setText(dateStr);

        // Left null if the getter fails, which then yields the "+" sign below.
        String typeStr = null;
        try {
            typeStr = creditTrade.getType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the exact string "decrease" gets "-"; null or any other type gets "+". E.g. type
        // "decrease", amount 5 gives "-5".
        String tradeSymbol = TextUtils.equals(typeStr, "decrease") ? "-" : "+";
        String tradeNum = "暂无";
        try {
            tradeNum = tradeSymbol + creditTrade.getAmount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemNum.setText(tradeNum);
    }
}
