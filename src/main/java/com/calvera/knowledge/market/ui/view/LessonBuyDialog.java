/*
 * Shows a lesson's title and price in a dialog and, on confirm, posts a command that creates a
 * sale order for that lesson. show(lesson) stores the lesson that createOrder later reads, so
 * confirm does nothing until show has been called. The ordering flag blocks repeat submissions
 * until the request returns. On success with a payment order, the dialog closes and passes the
 * order to the PurchaseListener; otherwise a toast reports the failure.
 */
package com.calvera.knowledge.market.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.knowledge.command.user.CreateKBLessonSaleOrderCommand;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;

/**
 * 课程购买对话框：显示课程标题与价格，确认后创建课程订单，订单创建成功后交给监听器(唤起支付)
 */
public class LessonBuyDialog extends Dialog implements View.OnClickListener {

    /**
     * 订单创建成功的回调。调用方各用其一：onPurchase、onOrderCreated、onSaleOrderCreated、onBuy，
     * 对话框调用 onPurchase，未覆盖的依次转到下一个。
     */
    public abstract static class PurchaseListener {
        /**
         * This is the method the dialog calls. Unless overridden, each method forwards to the
         * next, so a subclass that overrides any one of the four receives the order.
         */
        public void onPurchase(KBLessonSaleOrder order) {
            onOrderCreated(order);
        }

        public void onOrderCreated(KBLessonSaleOrder order) {
            onSaleOrderCreated(order);
        }

        public void onSaleOrderCreated(KBLessonSaleOrder order) {
            onBuy(order);
        }

        /**
         * End of the chain: if nothing is overridden, the order is ignored.
         */
        public void onBuy(KBLessonSaleOrder order) {
        }
    }

    private final Activity activity;
    private final PurchaseListener listener;
    private final TextView titleView;
    private final TextView priceView;
    private final TextView confirmView;
    /**
     * Set by show(lesson) and null until then, which makes confirm a no-op.
     */
    private KBLesson lesson;
    /**
     * 下单请求未返回时不重复提交
     */
    private boolean ordering;

    public LessonBuyDialog(Activity activity, PurchaseListener listener) {
        // Views are looked up only after setContentView, because findViewById needs the inflated
        // layout.
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        this.listener = listener;
        setContentView(R.layout.knowledge_dialog_lesson_buy);
        titleView = findViewById(R.id.tv_knowledge_buy_title);
        priceView = findViewById(R.id.tv_knowledge_buy_price);
        confirmView = findViewById(R.id.tv_knowledge_buy_confirm);
        findViewById(R.id.tv_knowledge_buy_cancel).setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * 显示某课程的购买信息
     */
    public void show(KBLesson lesson) {
        this.lesson = lesson;
        String title = null;
        // A null lesson or null base info ends in the catch with title null, which is shown as
        // empty text.
        try {
            title = lesson.getBaseInfo().getTitle();
        } catch (Exception e) {
            // 没有基本信息时不显示标题
        }
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        priceView.setText(priceText(lesson));
        show();
    }

    /**
     * 价格文字：按交易配置显示人民币、积分价格，两者都没有时为免费
     */
    private String priceText(KBLesson lesson) {
        // Null sale info or null prices count as 0.
        double price = 0;
        double pointPrice = 0;
        KBLessonSaleInfo saleInfo = lesson == null ? null : lesson.getSaleInfo();
        if (saleInfo != null) {
            price = saleInfo.getPrice() == null ? 0 : saleInfo.getPrice();
            pointPrice = saleInfo.getPointPrice() == null ? 0 : saleInfo.getPointPrice();
        }
        // Each price appears only when its payment kind is allowed in the "knowledge" config and
        // the price is above 0.
        boolean priceEnabled = ConfigPrefs.isRmbPayAllowed(activity, "knowledge");
        boolean pointsEnabled = ConfigPrefs.isPointPayAllowed(activity, "knowledge");
        StringBuilder text = new StringBuilder();
        if (priceEnabled && price > 0) {
            text.append("￥").append(price);
        }
        if (pointsEnabled && pointPrice > 0) {
            // When both prices appear they are joined by "/". For example, 9.9 and 100 give
            // "￥9.9/100.0积分".
            text.append(text.length() > 0 ? "/" : "").append(pointPrice).append("积分");
        }
        // Free depends only on the prices, not on the config, so a priced lesson whose payment
        // kinds are both disallowed gets empty text.
        if (price <= 0 && pointPrice <= 0) {
            text.append("免费");
        }
        return text.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_knowledge_buy_cancel) {
            dismiss();
        } else if (id == R.id.tv_knowledge_buy_confirm) {
            createOrder();
        }
    }

    /**
     * 创建课程订单，成功后关闭对话框并回调
     */
    private void createOrder() {
        // Returns at once when there is no lesson or a request is already in flight.
        if (lesson == null || ordering) {
            return;
        }
        ordering = true;
        CreateKBLessonSaleOrderCommand command = new CreateKBLessonSaleOrderCommand();
        command.setLessonId(lesson.getId());
        PostEngine.requestObject(KnowledgeApiPaths.saleOrderCreateUrl, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                ordering = false;
                // An order without a payment order counts as failed, and the dialog stays open for
                // another try.
                KBLessonSaleOrder order = resultO.getObject(KBLessonSaleOrder.class);
                if (order == null || order.getPaymentOrder() == null) {
                    Toast.makeText(activity, "订单创建失败!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onPurchase(order);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Clearing the flag lets the user confirm again after a failure.
                ordering = false;
                Toast.makeText(activity, resultO.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
