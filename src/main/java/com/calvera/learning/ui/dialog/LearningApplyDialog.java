/*
 * Shows a single apply dialog for a learning and, on confirm, posts an apply-join request and
 * reports the outcome through ApplyCallback. show closes any dialog still open before building a
 * new one. The confirm button calls apply, which calls onApplyStart first. It then calls
 * onOrderCreated when the reply carries a payment order, and onApplyFinished otherwise. The
 * interface's default methods forward onApplyStart to onDismiss and onApplyFinished to onApplied,
 * so an implementer may override either name of each pair.
 */
package com.calvera.learning.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.R;
import com.calvera.learning.model.command.ApplyJoinLearningCommand;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningApplyOrder;
import com.calvera.learning.model.entity.LearningApplyRecord;
import com.calvera.learning.model.entity.LearningBaseInfo;

/**
 * 申请学习对话框：显示学习的标题、学分与学费，确认后提交申请。
 * 先付后学的学习申请后生成待支付订单(onOrderCreated)，其余的直接进入学习中(onApplyFinished)。
 */
public class LearningApplyDialog {

    private final Context context;
    /**
     * Holds the last dialog built by show; null until show is first called.
     */
    private Dialog dialog;

    public LearningApplyDialog(Context context) {
        this.context = context;
    }

    /**
     * 申请过程的回调
     */
    public interface ApplyCallback {

        /**
         * 已确认申请，请求发出前(对话框随后关闭)
         */
        default void onApplyStart() {
            // Overriding onApplyStart replaces this forwarding, so onDismiss then runs only if the
            // override calls it.
            onDismiss();
        }

        /**
         * 同 onApplyStart
         */
        default void onDismiss() {
        }

        /**
         * 申请完成，无需支付
         */
        default void onApplyFinished(boolean success) {
            // Same forwarding rule: overriding onApplyFinished means onApplied runs only if the
            // override calls it.
            onApplied(success);
        }

        /**
         * 同 onApplyFinished
         */
        default void onApplied(boolean applied) {
        }

        /**
         * 申请已提交并生成了待支付订单
         */
        void onOrderCreated(LearningApplyRecord applyRecord, LearningApplyOrder applyOrder, boolean isOrderSuccess);
    }

    /**
     * 弹出申请对话框
     */
    public void show(final Learning learning, final ApplyCallback callback) {
        // Closes a dialog still showing, so two apply dialogs never stack.
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_learning_apply, null);
        TextView titleView = view.findViewById(R.id.tv_apply_title);
        TextView scoreView = view.findViewById(R.id.tv_apply_score);
        TextView feeView = view.findViewById(R.id.tv_apply_fee);
        LearningBaseInfo baseInfo = learning == null ? null : learning.getBaseInfo();
        if (baseInfo != null) {
            titleView.setText(baseInfo.getTitle());
            // A missing score falls back to the double 0d, e.g. it shows 可获学分:  0.0学分.
            scoreView.setText("可获学分:  " + (baseInfo.getScore() == null ? 0d : baseInfo.getScore()) + "学分");
            double fee = baseInfo.getTuitionFee() == null ? 0d : baseInfo.getTuitionFee();
            // Only a positive fee shows a price; zero, negative or missing fee shows free. The
            // pay-after-learning note is added only for SALE_AFTER, e.g. fee 100 then gives 学费:
            // ￥100.0(学完后支付).
            feeView.setText(fee > 0 ? "学费:  ￥" + fee + (TextUtils.equals(learning.getSaleMethod(), Learning.SALE_AFTER) ? "(学完后支付)" : "") : "学费:  免费");
        }
        view.findViewById(R.id.tv_apply_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_apply_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply(learning, callback);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 弹出申请对话框，进行报名操作
     */
    public void startApply(Learning learning, ApplyCallback callback) {
        // Another entry point that does exactly what show does.
        show(learning, callback);
    }

    public void dismiss() {
        // Does nothing when no dialog has been built or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 提交申请
     */
    final void apply(Learning learning, final ApplyCallback callback) {
        // Runs before the request is built, and the request is sent whatever the callback does
        // here.
        callback.onApplyStart();
        ApplyJoinLearningCommand command = new ApplyJoinLearningCommand();
        command.setLearningId(learning == null ? null : learning.getId());
        // The user id comes from the stored user; with none saved, the command goes out with a
        // null user id.
        User user = UserPrefs.getUser(context);
        command.setUserId(user == null ? null : user.getId());
        PostEngine.requestObject(LearningConstants.APPLY_JOIN_LEARNING, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                LearningApplyOrder order = resultO.getObject(LearningApplyOrder.class);
                // A payment order in the reply means payment comes first, and isOrderSuccess is
                // always true on this path; without one, success means an apply record came back.
                if (order != null && order.getPaymentOrder() != null) {
                    callback.onOrderCreated(order.getApplyRecord(), order, true);
                } else {
                    callback.onApplyFinished(order != null && order.getApplyRecord() != null);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Any request failure reports as an unsuccessful apply, never as an order.
                callback.onApplyFinished(false);
            }
        });
    }
}
