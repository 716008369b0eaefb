/*
 * Shows one page of account menu entries in a list. onAttach picks the entry list from the
 * "member_mark" or "user_type" argument, and onCreateView builds the list view from it. For
 * doctors and medical workers it adds a header with balance, earnings and cash rows, and fills
 * them from a user-info refresh request. Tapping a menu row opens the entry, or opens login when
 * nobody is logged in and the row is not a settings row. Header rows route to the wallet, or to
 * one of two WeChat binding pages depending on whether an open id is present.
 */
package com.calvera.home.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.AmountFormatter;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.va.entity.Account;
import com.calvera.baselibrary.store.AppDataCleaner;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.entry.EntryUtils;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.home.R;
import com.fendarel.RouterUtils;

import java.util.List;

public class AccountContentFragment extends BaseLogicFragment implements View.OnClickListener {

    private IRecyclerView recyclerView;

    private IAdapter<MainEntry> adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Holds the "user_type" argument, set to "" in onAttach when absent. onCreateView also uses it
     * to decide whether the account header and the refresh are needed.
     */
    private String userType;

    /**
     * Filled once in onAttach from ConfigPrefs, so it is ready before onCreateView passes it to
     * the adapter.
     */
    private List<MainEntry> menuEntries;

    private LayoutInflater inflater;

    /**
     * Holds the "member_mark" argument. When it is "regular" or "director" it takes priority over
     * userType when choosing the menu.
     */
    private String memberMark;

    private LinearLayout balanceLayout;

    private LinearLayout gainsLayout;

    private LinearLayout cashLayout;

    /**
     * These three text views are assigned only when the account header is inflated, which happens
     * for "doctor" and "medical_worker".
     */
    TextView balanceText;

    TextView gainsText;

    TextView bindText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userType = bundle.getString("user_type");
            memberMark = bundle.getString("member_mark");
        }

        // The member mark is checked first. Example: AccountFragment passes member_mark "user" for
        // a member's first page. That matches neither mark and userType is null, so userType
        // becomes "" and the default case loads "user_entry".
        if (TextUtils.equals(memberMark, "regular")) {
            // 普通会员
            menuEntries = ConfigPrefs.getEntryList(context, "regular_menu");
        } else if (TextUtils.equals(memberMark, "director")) {
            // 理事
            menuEntries = ConfigPrefs.getEntryList(context, "director_menu");
        } else {
            // 普通登陆用户
            if (TextUtils.isEmpty(userType)) {
                // Needed because a switch on a null String throws a NullPointerException.
                userType = "";

            }
            switch (userType) {
                case "doctor":
                    menuEntries = ConfigPrefs.getEntryList(context, "doctor_entry");
                    break;
                case "medical_worker":
                    menuEntries = ConfigPrefs.getEntryList(context, "medical_worker_entry");
                    break;
                case "user":
                    menuEntries = ConfigPrefs.getEntryList(context, "user_entry");
                    break;
                // Any other type, including "visitor", gets the same list as "user".
                default:
                    menuEntries = ConfigPrefs.getEntryList(context, "user_entry");
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // The list view and adapter belong to this instance and survive view re-creation. A second
        // onCreateView reuses them, and the adapter keeps the entries it was given the first time.
        if (recyclerView == null) {
            recyclerView = new IRecyclerView(context);
        }
        if (adapter == null) {
            adapter = new IAdapter<MainEntry>() {
                @Override
                public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return IViewHolder.create(getContext(), parent, R.layout.item_account_setting);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    IViewHolder iViewHolder = (IViewHolder) holder;
                    MainEntry data = getItem(position);
                    ImageView prefixImg = iViewHolder.getView(R.id.img_account_prefix);
                    TextView textView = iViewHolder.getView(R.id.tv_account_item_text);
                    TextView textSecView = iViewHolder.getView(R.id.tv_account_item_text_sec);
                    textView.setText(data.getName());
                    // Only these two keys get a secondary caption. For every other key the
                    // secondary text view is left unchanged.
                    switch (data.getKey()){
                        case "my_lesson_recovery":
                            textSecView.setText("继续教育");
                            break;
                        case "my_lesson_market":
                            textSecView.setText("医学超市");
                            break;
                    }
                    // The row icon is the entry's icon-map value under the "unselected" key.
                    ImageLoader.getInstance().displayImage(data.getIconMap().get("unselected"), prefixImg);
                }
            };
            adapter.setData(menuEntries);

            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
        }

        // Only doctors and medical workers have the money header, so only they request fresh user
        // info.
        if (TextUtils.equals(userType, "doctor") || TextUtils.equals(userType, "medical_worker")) {
            UserHelper.refreshUserInfo(context, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    // The result replaces the inherited currentUser. isWxBound(), called just
                    // below, replaces it again with loadCurrentUser().
                    currentUser = jsonResultO.getObject(User.class);

                    Account accountRMB = currentUser.getAccountRMB();
                    // If the account, its balance or the available amount is null, the "0.00元"
                    // default stays. Otherwise AmountFormatter formats the amount and 元 is
                    // appended.
                    String amount = "0.00元";
                    if (accountRMB != null) {
                        if (accountRMB.getBalance() != null) {
                            // 余额
                            if (accountRMB.getBalance().getAvaiableAmount() != null) {
                                amount = AmountFormatter.format(accountRMB.getBalance().getAvaiableAmount().doubleValue()) + "元";
                            }
                        }
                    }
                    if (isWxBound()) {
                        bindText.setText("已绑定");
                    } else {
                        bindText.setText("未绑定");
                    }
                    balanceText.setText(amount);

                    // Earnings show "0.0元" first. They are replaced only when the stored Doctor
                    // from AppDataCleaner has a non-null total honoraria income.
                    String gainsAmount = "0.0元";
                    gainsText.setText(gainsAmount);
                    Doctor doctor = AppDataCleaner.getDoctor(context);
                    if (doctor != null && doctor.getDoctorStatus() != null && doctor.getDoctorStatus().getTotalHonorariaIncome() != null) {
                        gainsAmount = AmountFormatter.format(doctor.getDoctorStatus().getTotalHonorariaIncome().doubleValue());
                        gainsText.setText(gainsAmount + "元");
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    toast(jsonResultO.getMessage());
                }
            });

        }

        recyclerView.setEnableLoadMore(false);
        recyclerView.setEnableRefresh(false);
        recyclerView.setAdapter(adapter);

        // 医生、医务人员的账户顶部布局
        if ((TextUtils.equals(userType, "doctor") || TextUtils.equals(userType, "medical_worker"))) {
            // The header text views that the refresh callback above writes to are looked up here.
            // The header becomes the list's head view, and its three rows report taps to this
            // fragment's onClick.
            View accountHeadView = inflater.inflate(R.layout.home_head_account, null);
            balanceLayout = accountHeadView.findViewById(R.id.item_account_balance);
            gainsLayout = accountHeadView.findViewById(R.id.item_account_gains);
            cashLayout = accountHeadView.findViewById(R.id.item_account_cash);
            balanceText = accountHeadView.findViewById(R.id.tv_account_balance);
            gainsText = accountHeadView.findViewById(R.id.tv_account_gains);
            bindText = accountHeadView.findViewById(R.id.tv_account_bind);
            balanceLayout.setOnClickListener(this);
            gainsLayout.setOnClickListener(this);
            cashLayout.setOnClickListener(this);
            recyclerView.setHeadView(accountHeadView);
        }

        // Taps arrive through the IRecyclerView item listener, and the position is passed straight
        // to the adapter's getItem.
        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                MainEntry entry = AccountContentFragment.this.adapter.getItem(position);
                // When nobody is logged in, only the keys "setting", "doctor_setting" and
                // "medical_worker_setting" open directly. Every other row sends the user to login.
                if (!isLoggedIn() && !TextUtils.equals(entry.getKey(), "setting") && !TextUtils.equals(entry.getKey(), "doctor_setting") && !TextUtils.equals(entry.getKey(), "medical_worker_setting")) {
                    openLogin();
                } else {
                    EntryUtils.openEntry(context, entry);
                }
            }
        });

        return recyclerView;
    }

    /**
     * Returns true only when a freshly loaded current user has outer account info with a non-null
     * WeChat open id. As a side effect it replaces the inherited currentUser.
     */
    final boolean isWxBound() {
        currentUser = loadCurrentUser();
        if (currentUser != null) {
            if (currentUser.getOuterAccountInfo() != null && currentUser.getOuterAccountInfo().getWxOpenId() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The balance and earnings rows both open the same doctor wallet route.
        if (id == R.id.item_account_balance) {
            RouterUtils.getInstance().openUri(RouterPaths.userPayWalletDoctor);
        } else if (id == R.id.item_account_gains) {
            RouterUtils.getInstance().openUri(RouterPaths.userPayWalletDoctor);
        } else if (id == R.id.item_account_cash) {
            // The cash row checks the binding state at the moment of the tap, not the state from
            // when the header was filled.
            if (isWxBound()) {
                RouterUtils.getInstance().openUri(RouterPaths.userWxBindResult);
            } else {
                RouterUtils.getInstance().openUri(RouterPaths.userWxBind);
            }
        }
    }
}
