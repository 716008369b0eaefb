/*
 * Shows the logged-in doctor's wallet: the available balance, the total honoraria income, and a
 * three-page pager of gift, recharge and withdrawal record lists kept in step with a top tab bar.
 * Tapping a tab moves the pager without animation, and the pager's scroll and selection callbacks
 * drive the tab indicator in return. The withdraw button opens the withdrawal screen only when the
 * current user has a bound WeChat open id, and otherwise opens the binding screen. The recharge
 * button starts a charge flow with request code 121, and a successful result refreshes the user
 * from the server before the amounts are redrawn.
 */
package com.calvera.user.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.store.AppDataCleaner;
import com.calvera.baselibrary.utils.NumberUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.va.entity.Account;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.user.R;
import com.calvera.user.ui.pay.fragment.HonorariaListFragment;
import com.calvera.user.ui.pay.fragment.RechargeListFragment;
import com.calvera.user.ui.pay.fragment.WithdrawCashListFragment;
import com.calvera.user.ui.wechat.ToBindWeChatActivity;

import java.util.ArrayList;
import java.util.List;

public class DoctorWalletActivity extends BaseUserLoginActivity {

    private LinearLayout balanceLayout;
    private LinearLayout gainsLayout;

    private TextView balanceText;
    private TextView gainsText;
    private TextView cashText;
    private TextView chargeText;

    /**
     * 分类标签
     */
    TopTab tabWallet;
    ViewPager viewPager;
    /**
     * Page i of the pager is fragments.get(i) and is labelled by tabTitles.get(i), so both lists
     * must be filled in the same order.
     */
    List<BaseDataFragment> fragments;
    private List<String> tabTitles;
    int currentPage = 0;

    /**
     * 禁用基类
     */
    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet);
        initBaseViewToolbar();
        setTitle("我的钱包");
        showTitleBack();
        balanceLayout = findViewById(R.id.item_account_balance);
        gainsLayout = findViewById(R.id.item_account_gains);
        balanceText = findViewById(R.id.tv_account_balance);
        gainsText = findViewById(R.id.tv_account_gains);
        chargeText = findViewById(R.id.tv_wallet_charge);
        cashText = findViewById(R.id.tv_wallet_cash);
        tabWallet = findViewById(R.id.tab_wallet);
        viewPager = findViewById(R.id.vp_user_wallet);

        cashText.setOnClickListener(this);
        chargeText.setOnClickListener(this);
        tabWallet.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
        // tabTitles is only assigned inside this branch, so the setTabList call below depends on
        // this branch having run.
        if(fragments==null){
            fragments = new ArrayList<>();
            HonorariaListFragment honorariaListFragment = new HonorariaListFragment();
            fragments.add(honorariaListFragment);
            RechargeListFragment rechargeListFragment = new RechargeListFragment();
            fragments.add(rechargeListFragment);
            WithdrawCashListFragment withdrawCashListFragment = new WithdrawCashListFragment();
            fragments.add(withdrawCashListFragment);
            tabTitles = new ArrayList<>();
            tabTitles.add("获赠记录");
            tabTitles.add("充值记录");
            tabTitles.add("提现记录");
        }
        // 设置标签数据源
        tabWallet.setTabList(tabTitles);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With three pages, positions 0 and 1 pass the real scroll offset so the indicator
                // slides toward the next tab; position 2 has no next tab, so -1 is passed to reset
                // the last tab's look.
                if (position < fragments.size() - 1) {
                    tabWallet.updateTabIndicator(position, positionOffset);
                } else {// 重置最后一个标签的外观
                    tabWallet.updateTabIndicator(position, -1f);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Stored here so the idle-state handler below can reapply the selection after a
                // drag ends.
                currentPage = position;
                tabWallet.updateSelectedTab(position);// 切换选中标签的外观

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE://当前页面
                        tabWallet.updateSelectedTab(currentPage);
                        break;
                    default:
                        break;
                }
            }
        });

        // 切换到默认的数据
        tabWallet.selectTab(currentPage, false);
        showAccountAmounts(user.getAccountRMB());
    }

    /**
     * A missing account, balance or available amount shows "0.00元"; otherwise the amount goes
     * through NumberUtils.formatAmount with the 元 suffix. Income starts as "0.0元" and is replaced
     * only when the locally stored doctor has a total honoraria income.
     */
    final void showAccountAmounts(Account account) {
        String balanceAmount = account == null || account.getBalance() == null || account.getBalance().getAvaiableAmount() == null ? "0.00元" : NumberUtils.formatAmount(account.getBalance().getAvaiableAmount()) + "元";
        balanceText.setText(balanceAmount);
        gainsText.setText("0.0元");
        Doctor doctor = AppDataCleaner.getDoctor(this);
        if (doctor != null && doctor.getDoctorStatus() != null && doctor.getDoctorStatus().getTotalHonorariaIncome() != null) {
            String incomeString = NumberUtils.formatAmount(doctor.getDoctorStatus().getTotalHonorariaIncome());
            gainsText.setText(incomeString+"元");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_wallet_cash) {
            // Re-reads the current user so that a WeChat binding made on another screen since
            // onCreate is taken into account.
            user = getCurrentUser();
            if (user != null && user.getOuterAccountInfo() != null && user.getOuterAccountInfo().getWxOpenId() != null) {
                Intent intent = new Intent(DoctorWalletActivity.this, WithdrawCashActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(DoctorWalletActivity.this, ToBindWeChatActivity.class));
            }
        } else if (id == R.id.tv_wallet_charge) {
            // 121 is the request code that onActivityResult checks for.
            PayLauncher.startCharge(DoctorWalletActivity.this, 121);
            addActivities(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed recharge (code 121 with RESULT_OK) triggers a refresh; a cancelled or
        // failed charge leaves the shown amounts as they were.
        if (requestCode == 121) {

            if (resultCode == RESULT_OK) {

                UserHelper.refreshUserInfo(this, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        // Replaces the user field, so later withdraw checks and displays use the
                        // refreshed account.
                        user = resultO.getObject(User.class);
                        showAccountAmounts(user.getAccountRMB());
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        toast(resultO.getMessage());
                        // A failed refresh shows the server message and closes the wallet.
                        finish();
                    }
                });

            }
        }

    }
    @Override
    public void onBackPressed() {
        exit();
    }
}
