/*
 * Shows learnings page by page from LEARNING_URL, newest first and with their learning status,
 * filtered by title when a keyword is given. Tapping a row opens LearningActivity. The row's apply
 * button either opens the apply dialog or, when its text is not the apply text, opens
 * LearningResultActivity with the learning as JSON. clickedPosition records which row started each
 * flow, and both onActivityResult and LearningApplyCallback update that row: request 293 handles a
 * payment result, while 294 and 34 replace the row with the learning returned as JSON.
 */
package com.calvera.learning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningStatus;
import com.calvera.learning.model.qo.LearningQO;
import com.calvera.learning.ui.LearningActivity;
import com.calvera.learning.ui.LearningResultActivity;
import com.calvera.learning.ui.adapter.LearningRvAdapter;
import com.calvera.learning.ui.dialog.LearningApplyDialog;

import java.util.List;

public class LearningListFragment extends BaseDataPageViewFragment<Learning> {
    /**
     * Created on the first apply and reused for every later one; LearningApplyCallback dismisses
     * it through onDismiss.
     */
    LearningApplyDialog applyDialog;

    /**
     * 点击的item所在的位置
     */
    int clickedPosition;

    @Override
    protected String getRequestUrl() {
        return LearningConstants.LEARNING_URL;
    }

    @Override
    protected BaseQO createQuery(String keyWord) {
        LearningQO qo = new LearningQO();
        // Asks for a paginated result sorted by create date, descending.
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        // 设置获取学习状态.
        qo.setFetchLearningStatus(true);
        // A null or empty keyword adds no title filter; otherwise the title is matched with a like
        // query.
        if (!TextUtils.isEmpty(keyWord)) {
            qo.setTitle(keyWord);
            qo.setTitleLike(true);
        }
        return qo;
    }

    @Override
    protected List<Learning> parsePage(PaginationO list) {
        // A null page gives a null list rather than an empty one.
        return list == null ? null : list.getList(Learning.class);
    }

    @NonNull
    @Override
    protected IAdapter<Learning> createAdapter() {
        // The adapter is built once; later calls return the existing one, so the apply listener is
        // attached only once.
        if(adapter == null){
            adapter = new LearningRvAdapter(getContext());
            ((LearningRvAdapter)adapter).setOnApplyClickListener(new LearningRvAdapter.OnApplyClickListener() {
                @Override
                public void onApply(View view, int position) {
                    clickedPosition = position;
                    final Learning learning = adapter.getItem(position);
                    // The flow is chosen by the button's visible text, so the text the adapter
                    // puts on the button decides between applying and viewing results.
                    if (TextUtils.equals(((TextView) view).getText(), "申请学习")) {
                        if (applyDialog == null) {
                            applyDialog = new LearningApplyDialog(getActivity());
                        }
                        applyDialog.show(learning, new LearningApplyCallback(LearningListFragment.this,learning));
                    } else {
                        Intent intent = new Intent(context, LearningResultActivity.class);
                        intent.putExtra("learning_data",
                                JsonUtils.toJson(learning));
                        // Request code 34 is handled together with 294 in onActivityResult.
                        startActivityForResult(intent, 34);
                    }
                }
            });
        }
        return adapter;
    }

    /**
     * 申请提交中显示进度框
     */
    void showProgress() {
        showLoadingDialog();
    }

    void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    protected void onItemClick(int position, Object mData) {
        Learning learning = (Learning) mData;
        Intent intent = new Intent(context, LearningActivity.class);
        intent.putExtra("learning_id", learning.getId());
        clickedPosition  = position;
        // Request code 294 makes the returned learning replace this row when the activity finishes
        // with RESULT_OK.
        startActivityForResult(intent, 294);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped before the request code is checked.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 293) {
                PayLauncher.handlePayResult(data, new PayCallback() {

                    @Override
                    public void onPaySuccess() {
                        //改变学习状态为学习中
                        LearningStatus learningStatus = new LearningStatus();
                        learningStatus.setFinish(false);
                        // Sets the same paid and learning status that
                        // LearningApplyCallback.onApplied sets after a direct approval.
                        Learning learning = adapter.getItem(clickedPosition);
                        learning.setLearningOrderStatus("pay_success");
                        learning.setLearningStatus("learning");
                        learning.setStatus(learningStatus);
                        adapter.refreshItem(clickedPosition);
                        showToast("支付成功!");
                    }

                    @Override
                    public void onPayCancel() {
                        // Only the order status is reset; the learning status set when the order
                        // was created stays as it was.
                        adapter.getItem(clickedPosition).setLearningOrderStatus("un_pay");
                        adapter.refreshItem(clickedPosition);
                        showToast("您取消了支付!");
                    }

                    @Override
                    public void onPayFailed(String errorMessage) {
                        // A failed payment leaves the row unchanged.
                        showToast("支付失败:" + errorMessage);
                    }
                });

            } else if (requestCode == 294
                    || requestCode == 34) {
                // A missing or empty extra leaves the row as it was.
                String data_learking = data.getStringExtra("learning_data");
                if (!TextUtils.isEmpty(data_learking)) {
                    Learning learning = JsonUtils.fromJson(data_learking, Learning.class);
                    // Removing and then inserting at the same index swaps the returned learning
                    // into the tapped row's place.
                    adapter.removeItem(clickedPosition);
                    adapter.insertItem(clickedPosition, learning);

                }
            }
        }
    }
}
