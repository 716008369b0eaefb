/*
 * Lists the logged-in user's cash withdrawals, newest first, page by page. It gives
 * BaseDataPageViewFragment an adapter, a request path, a query and a page parser. Each row is
 * drawn by WalletRecordAdapter with a fixed withdraw-to-WeChat title, the creation time and the
 * amount in yuan with a "-" prefix. Tapping a row does nothing.
 */
package com.calvera.user.ui.pay.fragment;

import android.support.annotation.NonNull;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.va.entity.WithdrawCashOrder;
import com.calvera.baselibrary.model.va.qo.WithdrawCashOrderQO;
import com.calvera.baselibrary.utils.NumberUtils;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.user.UserApiPaths;
import com.calvera.user.ui.pay.adapter.WalletRecordAdapter;

import java.util.List;

/**
 * 钱包-提现记录
 */
public class WithdrawCashListFragment extends BaseDataPageViewFragment<WithdrawCashOrder> {

    @NonNull
    @Override
    protected IAdapter<WithdrawCashOrder> createAdapter() {
        return new WalletRecordAdapter<WithdrawCashOrder>() {
            @Override
            protected String getTitle(WithdrawCashOrder item) {
                // Every row gets the same title, whatever the order holds.
                return "提现到微信";
            }

            @Override
            protected Long getDate(WithdrawCashOrder item) {
                return item.getCreateDate();
            }

            @Override
            protected String getAmount(WithdrawCashOrder item) {
                // The minus sign is always added in front of the formatted amount.
                return "-" + NumberUtils.formatAmount(item.getAmount()) + "元";
            }
        };
    }

    @Override
    protected String getRequestUrl() {
        return UserApiPaths.queryWithdrawCash;
    }

    @Override
    protected BaseQO createQuery(String keywords) {
        WithdrawCashOrderQO qo = new WithdrawCashOrderQO();
        // Limits results to withdrawals of the logged-in user.
        qo.setUserId(loadCurrentUser().getId());
        // Newest first.
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        return qo;
    }

    @Override
    protected List<WithdrawCashOrder> parsePage(PaginationO paginationO) {
        return paginationO == null ? null : paginationO.getList(WithdrawCashOrder.class);
    }

    @Override
    protected void onItemClick(int position, Object itemData) {
    }
}
