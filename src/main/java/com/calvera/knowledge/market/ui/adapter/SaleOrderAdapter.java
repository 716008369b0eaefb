/*
 * ListView adapter for KBLessonSaleOrder rows. Each row shows the lesson title with a fallback,
 * the amount text, the creation time and a status label. Only orders with status "un_pay" get a
 * visible pay button; its clicks go to OnPayClickListener with the row position and the order.
 * Because rows are recycled, every view is reset on each call.
 */
package com.calvera.knowledge.market.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.knowledge.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 课程订单列表Adapter：课程标题、金额、下单时间、状态；未支付的订单带"去支付"按钮
 */
public class SaleOrderAdapter extends BaseListAdapter<KBLessonSaleOrder> {

    /**
     * 点击"去支付"
     */
    public interface OnPayClickListener {
        void onPayClick(int position, KBLessonSaleOrder saleOrder);
    }

    private final OnPayClickListener payClickListener;
    /**
     * One formatter is shared by all rows. The pattern gives year-month-day, then 24-hour hours
     * and minutes.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public SaleOrderAdapter(Context context, OnPayClickListener payClickListener) {
        super(context);
        this.payClickListener = payClickListener;
    }

    /**
     * 替换数据(保留传入的列表)
     */
    public void setData(List<KBLessonSaleOrder> data) {
        setItems(data);
    }

    /**
     * 追加数据
     */
    public void addData(List<KBLessonSaleOrder> data) {
        addItems(data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.knowledge_item_sale_order, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        TextView titleView = holder.getView(R.id.tv_knowledge_order_title);
        TextView amountView = holder.getView(R.id.tv_knowledge_order_amount);
        TextView dateView = holder.getView(R.id.tv_knowledge_order_date);
        TextView statusView = holder.getView(R.id.tv_knowledge_order_status);
        TextView payView = holder.getView(R.id.tv_knowledge_order_pay);
        final KBLessonSaleOrder order = getItem(position);

        // The fallback is used if the order's baseInfo, its lesson or the lesson's baseInfo is
        // null. A present baseInfo with a null title sets null text.
        String title = "该课程已不存在";
        if (order.getBaseInfo() != null && order.getBaseInfo().getLesson() != null
                && order.getBaseInfo().getLesson().getBaseInfo() != null) {
            title = order.getBaseInfo().getLesson().getBaseInfo().getTitle();
        }
        titleView.setText(title);

        double amount = order.getAmount() == null ? 0 : order.getAmount();
        double points = order.getPointAmount() == null ? 0 : order.getPointAmount();
        StringBuilder amountText = new StringBuilder();
        // Unlike LessonRvAdapter, no pay-mode flags are checked. Amount 30 with 0 points gives
        // "￥30.0", 30 with 20 points gives "￥30.0/20.0积分", and 0 with 0 gives "免费".
        if (amount > 0) {
            amountText.append("￥").append(amount);
        }
        if (points > 0) {
            amountText.append(amountText.length() > 0 ? "/" : "").append(points).append("积分");
        }
        amountView.setText(amountText.length() > 0 ? amountText.toString() : "免费");
        // A null creation time shows as empty text.
        dateView.setText(order.getCreateDate() == null ? "" : dateFormat.format(order.getCreateDate()));

        String status = order.getStatus();
        statusView.setText(statusText(status));
        // Only "un_pay" shows the pay button; every other status, including null, hides it.
        if (TextUtils.equals(status, "un_pay")) {
            payView.setVisibility(View.VISIBLE);
            payView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payClickListener != null) {
                        // The position and order are the ones captured when the row was bound.
                        payClickListener.onPayClick(position, order);
                    }
                }
            });
        } else {
            payView.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from firing the previous order's pay
            // click.
            payView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * A null or unrecognised status maps to an empty label.
     */
    private static String statusText(String status) {
        if (TextUtils.equals(status, "un_pay")) {
            return "未支付";
        }
        if (TextUtils.equals(status, "pay_success")) {
            return "支付成功";
        }
        if (TextUtils.equals(status, "permission_invalid")) {
            return "已失效";
        }
        return "";
    }
}
