/*
 * Shows a paged list of on-sale market lessons, filtered by title keywords and by one repository
 * or skill id taken from the arguments. Tapping a row opens the play screen for a result, and the
 * row's buy button opens a purchase dialog that launches payment. Both paths store the row index
 * in selectedPosition before leaving. onActivityResult then uses that index to update the row's
 * permission: marked valid after a successful payment, or copied from the lesson the play screen
 * returns.
 */
package com.calvera.knowledge.market.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.knowledge.qo.KBRepositoryQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.market.ui.KnowLedgePlayActivity;
import com.calvera.knowledge.market.ui.adapter.LessonRvAdapter;
import com.calvera.knowledge.market.ui.view.LessonBuyDialog;

import java.util.List;

public class LessonListFragment extends BaseDataPageViewFragment<KBLesson> {

    /**
     * Index of the row last tapped or bought, -1 until then. onActivityResult reads it, so it must
     * be set before either activity is started.
     */
    private int selectedPosition = -1;
    /**
     * 仓库ID
     */
    private String repository1Id;

    /**
     * 小仓库ID
     */
    private String repository2Id;

    /**
     * 技能入口ID
     */
    private String skillId;
    /**
     * Built on the first buy tap and reused afterwards; its purchase listener is bound once, when
     * it is created.
     */
    private LessonBuyDialog buyDialog;

    /**
     * Opens the play screen with the lesson id and remembers the row, so the permission the play
     * screen returns can be applied to that row.
     */
    @Override
    protected final void onItemClick(int position, Object data) {
        KBLesson lesson = (KBLesson) data;
        Intent intent = new Intent(getContext(), KnowLedgePlayActivity.class);
        intent.putExtra("lessonId", lesson.getId());
        selectedPosition = position;
        startActivityForResult(intent, playRequestCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each argument falls back to null when absent; keywords is the inherited field used for
        // the title filter.
        Bundle arguments = getArguments();
        if (arguments != null) {
            repository1Id = arguments.getString("repository_1_id", null);
            repository2Id = arguments.getString("repository_2_id", null);
            keywords = arguments.getString("keywords", null);
            skillId = arguments.getString("skill_id", null);
        }
    }

    /**
     * Replaces repository2Id, the highest-priority filter in createQuery, and refreshes only when
     * the id changes; passing the current id does nothing.
     */
    public final void setKeywords2(String keywords) {
        if (!TextUtils.equals(keywords, repository2Id)) {
            this.repository2Id = keywords;
            recyclerView.startRefresh();
        }
    }

    @Override
    protected final String getRequestUrl() {
        return KnowledgeApiPaths.permissionQueryUrl;
    }

    /**
     * Asks for a page of lessons that are on sale and not removed, newest first, with their
     * images.
     */
    @Override
    protected final BaseQO createQuery(String keywords) {
        KBLessonQO kbLessonQO = new KBLessonQO();
        kbLessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        kbLessonQO.setRemove(false);
        kbLessonQO.setSelling(true);
        kbLessonQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        kbLessonQO.setFetchImages(true);

        if (isLoggedIn()) {
            kbLessonQO.setFetchPermission(true);
        }

        kbLessonQO.setLoginUserId(currentUser.getId());

        // 筛选条件: 标题  匹配
        if (TextUtils.isEmpty(keywords)) {
        } else {
            kbLessonQO.setTitleLike(true);
            kbLessonQO.setTitle(keywords);
        }

        // 课程筛选  优先小仓库 其次控制大仓库
        KBRepositoryQO kbRepositoryQO = new KBRepositoryQO();
        kbRepositoryQO.setType("market");
        kbRepositoryQO.setShow(true);
        kbRepositoryQO.setRemove(false);
        // Only one repository filter is applied, chosen in the order repository2Id, repository1Id,
        // skillId, and a skill id is matched on the top-level repository. Each filter also limits
        // lessons to market repositories that are shown and not removed. With none of the three
        // set, the repository query is built but not attached, so lessons are not limited to any
        // repository.
        if (!TextUtils.isEmpty(repository2Id)) {
            kbRepositoryQO.setId(repository2Id);
            kbLessonQO.setKbRepository2QO(kbRepositoryQO);
        } else if (!TextUtils.isEmpty(repository1Id)) {
            kbRepositoryQO.setId(repository1Id);
            kbLessonQO.setKbRepository1QO(kbRepositoryQO);
        } else if (!TextUtils.isEmpty(skillId)) {
            kbRepositoryQO.setSkillPositionId(skillId);
            kbLessonQO.setKbRepository1QO(kbRepositoryQO);
        }

        return kbLessonQO;
    }

    @Override
    protected final List<KBLesson> parsePage(PaginationO pagination) {
        // A null pagination yields null here, not an empty list.
        return pagination == null ? null : pagination.getList(KBLesson.class);
    }

    @NonNull
    @Override
    protected final IAdapter<KBLesson> createAdapter() {
        if (adapter == null) {
            adapter = new LessonRvAdapter(getContext(), new LessonRvAdapter.OnBuyClickListener() {
                @Override
                public void onBuyClick(int position) {
                    // The row is recorded before any check, so a later payment result updates the
                    // right row. A user who is not logged in is sent to login instead of the
                    // dialog.
                    selectedPosition = position;
                    KBLesson lesson = adapter.getItem(position);
                    if (lesson != null) {
                        if (!isLoggedIn()) {
                            openLogin();
                        } else {
                            if (buyDialog == null) {
                                buyDialog = new LessonBuyDialog((Activity) getContext(), new LessonBuyDialog.PurchaseListener() {
                                    @Override
                                    public void onPurchase(KBLessonSaleOrder saleOrder) {
                                        // 296 is the request code that onActivityResult matches to
                                        // route the payment result.
                                        PayLauncher.startSinglePay(LessonListFragment.this, saleOrder.getPaymentOrder(), 296);
                                    }
                                });
                            }
                            buyDialog.show(lesson);
                        }
                    }
                }
            });
        }
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only an OK result is handed to the pay callback, and other
        // results are dropped.
        if (requestCode == 296 && (resultCode == -1)) {
            PayLauncher.handlePayResult(data, new PayCallback() {
                @Override
                public void onPaySuccess() {
                    // A missing permission is created, then marked valid for the current user and
                    // written back, so the row shows as purchased without reloading the list.
                    KBLessonPermission permission = adapter.getItem(selectedPosition).getPermission();
                    if (permission == null) {
                        permission = new KBLessonPermission();
                    }
                    permission.setValid(true);
                    permission.setUserId(currentUser.getId());
                    adapter.getItem(selectedPosition).setPermission(permission);
                    adapter.refreshItem(selectedPosition);
                    toast("支付成功!");
                }

                @Override
                public void onPayCancel() {
                    toast("您取消了支付!");
                }

                @Override
                public void onPayFailed(String failureInfo) {
                    toast("支付失败:" + failureInfo);
                }
            });
        } else if (requestCode == playRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // 刷新权限
            try {
                // Copies the permission from the lesson the play screen returns. A missing extra
                // or bad JSON is ignored, but the row is still refreshed.
                String lessonJson = data.getStringExtra("lesson_data");
                KBLesson kbLesson = JsonUtils.fromJson(lessonJson, KBLesson.class);
                adapter.getItem(selectedPosition).setPermission(kbLesson.getPermission());
            } catch (Exception ignored) {
            }
            adapter.refreshItem(selectedPosition);
        }
    }

    /**
     * Request code for the play screen, matched in onActivityResult.
     */
    private int playRequestCode = 562;
}
