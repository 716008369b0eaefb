/*
 * Adapts LessonBuyDialog to a one-method listener. The wrapped PurchaseListener overrides
 * onPurchase, so the created order goes straight to onOrderCreated. A null listener makes the
 * callback do nothing, while the dialog still creates the order.
 */
package com.calvera.knowledge.market.ui.view;

import android.app.Activity;

import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;

/**
 * 课程购买对话框(以订单创建监听器回调)，与 LessonBuyDialog 相同
 */
public class LessonPurchaseDialog extends LessonBuyDialog {

    public interface OnOrderCreatedListener {
        void onOrderCreated(KBLessonSaleOrder order);
    }

    public LessonPurchaseDialog(Activity activity, final OnOrderCreatedListener listener) {
        super(activity, new PurchaseListener() {
            @Override
            public void onPurchase(KBLessonSaleOrder order) {
                if (listener != null) {
                    listener.onOrderCreated(order);
                }
            }
        });
    }
}
