/*
 * Lists the current user's visible honoraria orders and shows their total amount. onCreate shows
 * the total from the cached user and installs the row handlers. onResume then reloads the order
 * list and fetches the user again, which refreshes the total and saves the user to UserPrefs.
 * Tapping a row shows its wish, or else its remark, in a RemarkDialog. Long-pressing a failed
 * order offers deletion, and a server success removes that row locally. The orders field is
 * written by the query callback and read by position in the click handlers.
 */
package com.calvera.user.ui.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.SizeFormatter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.honoraria.command.RemoveOrderCommand;
import com.calvera.baselibrary.model.user.honoraria.entity.HonorariaOrder;
import com.calvera.baselibrary.model.user.honoraria.qo.HonorariaOrderQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;
import com.calvera.user.ui.pay.adapter.HonorariaOrderAdapter;
import com.calvera.user.ui.pay.dialog.RemarkDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 捐献记录页面
 *
 */
public class AccountDonateRecActivity extends BaseUserLoginActivity {
    /**
     * Shows the total honoraria amount formatted by SizeFormatter with a 元 suffix.
     */
    TextView sumView;
    private ListView listView;
    HonorariaOrderAdapter adapter;
    /**
     * The row handlers read this list by position, so it must hold the rows in the order the
     * adapter shows them.
     */
    List<HonorariaOrder> orders = new ArrayList<>();

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_account_user_donate);
        showTitleBack();

        user = getCurrentUser();
        sumView= findViewById(R.id.tv_account_donateSum);
        listView=findViewById(R.id.lv_account_donateRec);
        // Defaults to 0 when the user, its status or the total is missing, so the label still
        // shows a formatted zero.
        double sum = 0;
        if(user!=null&&user.getStatus()!=null&&user.getStatus().getTotalHonorariaAmount()!=null) {
            sum = user.getStatus().getTotalHonorariaAmount();
        }
        sumView.setText(SizeFormatter.format(sum)+"元");
        // The adapter is created and attached only once per instance.
        if(adapter==null){
            adapter=new HonorariaOrderAdapter(this);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HonorariaOrder order = orders.get(position);
                if (order != null && order.getBaseInfo() != null) {
                    String remark = order.getBaseInfo().getWish();
                    String optRemark = order.getBaseInfo().getRemark();
                    // A non-empty wish takes priority over the remark. For example, an empty wish
                    // with the remark "x" shows "x", and if both are empty no dialog opens.
                    if (!TextUtils.isEmpty(remark)) {
                        optRemark = remark;
                    }
                    if (!TextUtils.isEmpty(optRemark)) {
                        new RemarkDialog(AccountDonateRecActivity.this).show(optRemark);
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                HonorariaOrder order = orders.get(position);
                // Only orders whose isSuccess is explicitly false can be deleted; a null or true
                // value does nothing.
                if (order != null && order.getIsSuccess() != null && !order.getIsSuccess()) {
                    SimpleDialogFragment.createBuilder(AccountDonateRecActivity.this, getSupportFragmentManager()).setTitle("删除").setMessage("删除该失败的捐赠记录？").setConfirmListener(new SimpleDialogFragment.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The order is read again at confirm time, using the position captured
                            // when the long-press happened.
                            HonorariaOrder order = orders.get(position);
                            if (order != null && order.getId() != null) {
                                RemoveOrderCommand command = new RemoveOrderCommand();
                                command.setOrderId(order.getId());
                                PostEngine.requestObject(UserApiPaths.removeHonorariaOrder, command, new NetResponseListener() {
                                    @Override
                                    public void onSuccess(JSONResultO resultO) {
                                        // The row is removed by its captured position only after
                                        // the server confirms the removal.
                                        orders.remove(position);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailed(JSONResultO resultO) {
                                        // On failure the row stays, and the server's message is
                                        // shown as a toast.
                                        toast(resultO.getMessage());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).setNegativeText("否").setPositiveTextColor(getResources().getColor(R.color.text_global_light)).createDialog().show();
                }
                // Returning true consumes every long-press, including ones on non-failed rows, so
                // the item click does not also fire.
                return true;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, so the list and the total are refreshed after
        // returning from other screens.
        HonorariaOrderQO qo=new HonorariaOrderQO();
        user = getCurrentUser();
        if(user!=null&&user.getId()!=null) {
            qo.setUserId(user.getId());
            qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
            // Requests the whole list in one response rather than pages, ordered by createDate
            // descending.
            qo.setResultType(BaseQO.RESULT_TYPE_LIST);
            //只获取 显示的订单
            qo.setShow(true);
            PostEngine.requestObject(UserApiPaths.queryHonorariaOrder, qo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    // Replaces the list field with the response, so the row handlers use the new
                    // data from here on.
                    orders=resultO.getList(HonorariaOrder.class);
                    adapter.setData(orders);
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                }
            });
        }else {
            // With no user id, no orders are queried and the login flow starts.
            toLogin();
        }
        user = getCurrentUser();
        if(user!=null&&!TextUtils.isEmpty(user.getId())) {
            UserQO userQO = new UserQO();
            userQO.setId(user.getId());
            userQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            PostEngine.requestObject(UserApiPaths.queryUser, userQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO result) {
                    // The result is parsed as User to show the total and parsed again as
                    // MedicalWorker to store in UserPrefs.
                    user = result.getObject(User.class);
                    if (user != null) {
                        UserPrefs.saveUser(AccountDonateRecActivity.this, result.getObject(MedicalWorker.class), true);
                        double sum = 0;
                        if (user != null && user.getStatus() != null && user.getStatus().getTotalHonorariaAmount()!=null) {
                            sum=user.getStatus().getTotalHonorariaAmount();
                        }
                        sumView.setText(SizeFormatter.format(sum) + "元");
                    }
                }
                @Override
                public void onFailed(JSONResultO resultO) {

                }
            });
        }else {
            toLogin();
        }
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    @Override
    public boolean setSwipeEnable() {
        return false;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        setTitleText(title.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefreshRequest() {
        // Only clears the refreshing indicator; the data is reloaded in onResume, not here.
        setRefreshing(false);
    }
}
