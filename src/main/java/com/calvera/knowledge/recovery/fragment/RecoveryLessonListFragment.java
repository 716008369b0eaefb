/*
 * Lesson list that lets a logged-in user buy a lesson. A row click records its position and either
 * opens login or shows a purchase dialog. The dialog's order starts a payment with request code
 * 297. onActivityResult sends that result to a callback, which marks the lesson at the recorded
 * position as owned and refreshes its row.
 */
package com.calvera.knowledge.recovery.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.knowledge.market.ui.adapter.KBLessonAdapter;
import com.calvera.knowledge.market.ui.view.LessonBuyDialog;

public class RecoveryLessonListFragment extends BaseKBLessonListFragment {
    /**
     * Created on the first logged-in click and reused for every later lesson.
     */
    private LessonBuyDialog buyDialog;
    /**
     * Set on every row click and read when the payment result arrives, so it must still point to
     * the same lesson by then.
     */
    private int selectedPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the payment started below (request code 297) with RESULT_OK (-1) reaches the pay
        // callback; any other result is ignored here.
        if (requestCode == 297 && resultCode == -1) {
            PayLauncher.handlePayResult(intent, new PayCallback() {
                @Override
                public final void onPaySuccess() {
                    // The permission is updated locally instead of reloading the page. A lesson
                    // without a permission object gets a new one, it is marked valid, and only
                    // that row is redrawn.
                    KBLessonPermission permission = ((KBLesson) RecoveryLessonListFragment.this.adapter.getItem(RecoveryLessonListFragment.this.selectedPosition)).getPermission();
                    if (permission == null) {
                        permission = new KBLessonPermission();
                    }
                    permission.setValid(true);
                    ((KBLesson) RecoveryLessonListFragment.this.adapter.getItem(RecoveryLessonListFragment.this.selectedPosition)).setPermission(permission);
                    RecoveryLessonListFragment.this.adapter.notifyItemChanged(RecoveryLessonListFragment.this.selectedPosition);
                    RecoveryLessonListFragment.this.toast("");
                }

                @Override
                public final void onPayCancel() {
                    RecoveryLessonListFragment.this.toast("您取消了支付!");
                }

                @Override
                public final void onPayFailed(String message) {
                    RecoveryLessonListFragment.this.toast("" + message);
                }
            });
        }
    }

    @Override
    @NonNull
    protected final IAdapter<KBLesson> createAdapter() {
        // The adapter is built once; later calls return the same instance with the same click
        // listener.
        if (this.adapter == null) {
            this.adapter = new KBLessonAdapter(getContext(), new KBLessonAdapter.OnLessonClickListener() {
                @Override
                public final void onLessonClick(int position) {
                    RecoveryLessonListFragment.this.selectedPosition = position;
                    KBLesson lesson = (KBLesson) RecoveryLessonListFragment.this.adapter.getItem(position);
                    if (lesson != null) {
                        // Guests are sent to login, logged-in users get the purchase dialog
                        if (!RecoveryLessonListFragment.this.isLoggedIn()) {
                            RecoveryLessonListFragment.openLogin();
                        } else {
                            if (RecoveryLessonListFragment.this.buyDialog == null) {
                                RecoveryLessonListFragment.this.buyDialog = new LessonBuyDialog(RecoveryLessonListFragment.this.getActivity(), new LessonBuyDialog.PurchaseListener() {
                                    @Override
                                    public final void onOrderCreated(KBLessonSaleOrder order) {
                                        // The payment screen reports back to this fragment's
                                        // onActivityResult under request code 297.
                                        PayLauncher.startSinglePay(RecoveryLessonListFragment.this, order.getPaymentOrder(), 297);
                                    }
                                });
                            }
                            RecoveryLessonListFragment.this.buyDialog.show(lesson);
                        }
                    }
                }
            });
        }
        return this.adapter;
    }
}
