/*
 * Lists the wish orders the logged-in user has received, newest first, page by page. It supplies
 * the hooks BaseDataPageViewFragment calls: a WalletRecordAdapter that draws each order, the
 * request path, the query, and a parser that turns a page response into orders. Tapping an entry
 * does nothing.
 */
package com.calvera.user.ui.pay.fragment;

import android.support.annotation.NonNull;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.honoraria.entity.HonorariaOrder;
import com.calvera.baselibrary.model.user.honoraria.qo.HonorariaOrderQO;
import com.calvera.baselibrary.utils.NumberUtils;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.user.UserApiPaths;
import com.calvera.user.ui.pay.adapter.WalletRecordAdapter;

import java.util.List;

/**
 * 钱包-获赠记录：当前医务人员收到的心愿
 */
public class HonorariaListFragment extends BaseDataPageViewFragment<HonorariaOrder> {

    @NonNull
    @Override
    protected IAdapter<HonorariaOrder> createAdapter() {
        return new WalletRecordAdapter<HonorariaOrder>() {
            @Override
            protected String getTitle(HonorariaOrder item) {
                String wish = item.getBaseInfo() == null ? null : item.getBaseInfo().getWish();
                // A null or empty wish falls back to the default received-wish label.
                return wish == null || wish.isEmpty() ? "获赠心愿" : wish;
            }

            @Override
            protected Long getDate(HonorariaOrder item) {
                return item.getCreateDate();
            }

            @Override
            protected String getAmount(HonorariaOrder item) {
                Double amount = item.getBaseInfo() == null ? null : item.getBaseInfo().getAmount();
                // Received amounts always carry a "+" prefix and a yuan suffix.
                return "+" + NumberUtils.formatAmount(amount) + "元";
            }
        };
    }

    @Override
    protected String getRequestUrl() {
        return UserApiPaths.queryHonorariaOrder;
    }

    @Override
    protected BaseQO createQuery(String keywords) {
        HonorariaOrderQO qo = new HonorariaOrderQO();
        // Filters by target user, so the list holds orders sent to the current user, not orders
        // the user sent.
        qo.setTargetUserId(loadCurrentUser().getId());
        // Newest orders come first.
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        return qo;
    }

    @Override
    protected List<HonorariaOrder> parsePage(PaginationO paginationO) {
        // A null response gives a null list rather than an empty one.
        return paginationO == null ? null : paginationO.getList(HonorariaOrder.class);
    }

    @Override
    protected void onItemClick(int position, Object itemData) {
    }
}
