/*
 * Lists the logged-in user's recharge orders, newest first, page by page. It plugs into
 * BaseDataPageViewFragment through the adapter, the request path, the query and the page parser.
 * Each row is drawn by WalletRecordAdapter, with a title from the pay status and an unsigned
 * amount in yuan. Tapping a row does nothing.
 */
package com.calvera.user.ui.pay.fragment;

import android.support.annotation.NonNull;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.va.entity.RechargeOrder;
import com.calvera.baselibrary.model.va.qo.RechargeOrderQO;
import com.calvera.baselibrary.utils.NumberUtils;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.user.ui.pay.adapter.WalletRecordAdapter;

import java.util.List;

/**
 * 钱包-充值记录
 */
public class RechargeListFragment extends BaseDataPageViewFragment<RechargeOrder> {

    /**
     * 充值单查询
     */
    static final String QUERY_RECHARGE = "/recharge/query";

    @NonNull
    @Override
    protected IAdapter<RechargeOrder> createAdapter() {
        return new WalletRecordAdapter<RechargeOrder>() {
            @Override
            protected String getTitle(RechargeOrder item) {
                // Only the exact status "pay_success" counts as paid; any other value, null
                // included, shows the unpaid label.
                return "pay_success".equals(item.getPayStatus()) ? "充值成功" : "未支付";
            }

            @Override
            protected Long getDate(RechargeOrder item) {
                return item.getCreateDate();
            }

            @Override
            protected String getAmount(RechargeOrder item) {
                // No sign prefix here, unlike the received and withdrawn lists.
                return NumberUtils.formatAmount(item.getAmount()) + "元";
            }
        };
    }

    @Override
    protected String getRequestUrl() {
        return QUERY_RECHARGE;
    }

    @Override
    protected BaseQO createQuery(String keywords) {
        RechargeOrderQO qo = new RechargeOrderQO();
        // Limits results to orders of the logged-in user.
        qo.setUserId(loadCurrentUser().getId());
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        return qo;
    }

    @Override
    protected List<RechargeOrder> parsePage(PaginationO paginationO) {
        // A null response yields null, not an empty list.
        return paginationO == null ? null : paginationO.getList(RechargeOrder.class);
    }

    @Override
    protected void onItemClick(int position, Object itemData) {
    }
}
