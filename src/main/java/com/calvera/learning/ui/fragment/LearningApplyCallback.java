/*
 * Handles the results of the apply dialog for a LearningListFragment and updates the row the user
 * last tapped. It shares the fragment's adapter, clickedPosition, progress dialog and applyDialog.
 * onDismiss shows progress and closes the dialog, and the later onApplied or onOrderCreated call
 * hides it again. A direct approval opens LearningActivity and marks the row as paid and learning.
 * A created order copies the order and record statuses onto the row and starts a payment.
 */
package com.calvera.learning.ui.fragment;

import android.content.Intent;

import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningApplyOrder;
import com.calvera.learning.model.entity.LearningApplyRecord;
import com.calvera.learning.model.entity.LearningStatus;
import com.calvera.learning.ui.LearningActivity;
import com.calvera.learning.ui.dialog.LearningApplyDialog;

final  class LearningApplyCallback implements LearningApplyDialog.ApplyCallback{

    private final Learning learning;
    private final LearningListFragment fragment;

    LearningApplyCallback(LearningListFragment fragment,Learning learning){
        this.fragment =fragment;
        this.learning = learning;
    }

    @Override
    public void onApplied(boolean applied) {
        fragment.hideProgress();
        if(applied){
            Intent intent = new Intent(fragment.context, LearningActivity.class);
            intent.putExtra("learning_id", learning.getId());
            fragment.startActivity(intent);
            LearningStatus learningStatus = new LearningStatus();
            learningStatus.setFinish(false);
            // The row to update is found by the fragment's clickedPosition, not by the learning
            // field; the opened activity gets that field's id.
            Learning mlearning = fragment.adapter.getItem(fragment.clickedPosition);
            mlearning.setLearningOrderStatus("pay_success");
            mlearning.setLearningStatus("learning");
            mlearning.setStatus(learningStatus);
            fragment.adapter.refreshItem(fragment.clickedPosition);

        }else{
            fragment.showToast("对不起!申请失败!");
        }
    }

    @Override
    public void onOrderCreated(LearningApplyRecord applyRecord, LearningApplyOrder applyOrder, boolean isOrderSuccess) {
        fragment.hideProgress();
        if(isOrderSuccess){
            fragment.adapter.getItem(fragment.clickedPosition).setLearningOrderStatus(applyOrder.getStatus());
            fragment.adapter.getItem(fragment.clickedPosition).setLearningStatus(applyRecord.getStatus());
            fragment.adapter.refreshItem(fragment.clickedPosition);
            // The payment result comes back to the fragment's onActivityResult under request code
            // 293, which is the only code that triggers PayLauncher.handlePayResult there.
            PayLauncher.startSinglePay(fragment, applyOrder.getPaymentOrder(), 293);

        }else{
            fragment.showToast("订单创建失败!");
        }
    }

    @Override
    public void onDismiss() {
        fragment.showProgress();
        fragment.applyDialog.dismiss();
    }
}
