/*
 * Lets the user withdraw money from their RMB account to WeChat. onCreate reads the available
 * balance, shows it, and sends a user query to the server. The amount row opens a number dialog
 * whose value decides whether the confirm button is enabled. Confirm posts a withdraw command with
 * channel "wx"; on success the returned order amount is taken off the balance of the in-memory
 * user and of the locally saved user before the screen closes. If the server reports that the pay
 * channel account is unbound, the WeChat binding screen opens instead.
 */
package com.calvera.user.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.NumberUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.model.va.command.ApplyWithdrawCashCommand;
import com.calvera.baselibrary.model.va.entity.Account;
import com.calvera.baselibrary.model.va.entity.AccountBalance;
import com.calvera.baselibrary.model.va.entity.WithdrawCashOrder;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.view.NumberInputDialog;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;
import com.calvera.user.callback.UserQueryListener;
import com.calvera.user.ui.wechat.ToBindWeChatActivity;

/**
 * 用户提现界面
 */
public class WithdrawCashActivity extends BaseUserLoginActivity {

    private TextView balanceText;
    private LinearLayout amountLayout;
    private TextView amountText;
    private TextView nicknameText;
    private TextView confirmButton;
    private NumberInputDialog amountDialog;
    /**
     * Amount last confirmed in the dialog; it is 0 until the user enters one, which keeps the
     * confirm button disabled.
     */
    private double inputAmount = 0D;
    /**
     * Available balance read in onCreate; it stays 0 if it cannot be read.
     */
    private double balance = 0D;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        setTitle("提现");
        showTitleBack();
        Account accountRMB = user.getAccountRMB();
        // Without an RMB account nothing is set up and the screen closes right away.
        if (accountRMB == null) {
            toast("对不起,没有账号信息!");
            finish();
        } else {
            // Any exception in this chain, such as a null balance or a null available amount being
            // unboxed, is swallowed and leaves balance at 0, which keeps the confirm button
            // disabled.
            try {
                balance = user.getAccountRMB().getBalance().getAvaiableAmount();
            } catch (Exception e) {
            }
            balanceText = findViewById(R.id.tv_encash_balance);
            amountLayout = findViewById(R.id.item_encash_amount);
            amountText = findViewById(R.id.tv_encash_amount);
            nicknameText = findViewById(R.id.tv_encash_wx_nickname);
            confirmButton = findViewById(R.id.tv_encash_confirm);

            amountLayout.setOnClickListener(this);
            confirmButton.setOnClickListener(this);

            // Runs before any input, so the button starts disabled while inputAmount is 0.
            refreshConfirmButton();

            balanceText.setText(NumberUtils.formatAmount(balance) + "元");
            UserQO userQO = new UserQO();
            userQO.setId(UserPrefs.getUser(this).getId());
            userQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            // Queries the saved user's id and asks for a single result; UserQueryListener handles
            // the response.
            PostEngine.requestObject(UserApiPaths.queryUser, userQO, new UserQueryListener(getApplicationContext()));
        }

    }

    /**
     * Enables the button only when 0 < inputAmount < balance. For example, with a balance of 50,
     * an input of 30 enables it, while 50 or 0 disables it.
     */
    private void refreshConfirmButton() {
        if (balance > 0 && balance > inputAmount && inputAmount > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.item_encash_amount) {

            // The dialog opens prefilled with the current amount, formatted, so reopening it edits
            // the last value.
            amountDialog = new NumberInputDialog(
                    WithdrawCashActivity.this,
                    277,
                    NumberUtils.formatAmount(inputAmount),
                    "请输入提现金额:",
                    new NumberInputDialog.InputConfirmListener() {
                        @Override
                        public void onConfirm(String value) {

                            // The parsed value drives the button check, while the raw typed text
                            // is what the screen shows.
                            inputAmount = NumberUtils.parseAmount(value);
                            amountText.setText(value);
                            refreshConfirmButton();

                            if (balance <= 0) {
                                toast("您的账户心愿为0");
                            }
                        }
                    }
            );
            amountDialog.show();

        } else if (id == R.id.tv_encash_confirm) {

            // Read again at confirm time from the user field.
            Account account = user.getAccountRMB();
            if (account == null || account.getId() == null) {
                toast("您没有提现帐号!");
                return;
            }

            ApplyWithdrawCashCommand command = new ApplyWithdrawCashCommand();
            command.setAccountId(account.getId());
            command.setLoginUserId(user.getId());
            command.setPayChannel("wx");
            // The amount is sent as entered; the enabled button already required it to be positive
            // and below the balance.
            command.setAmount(inputAmount);

            PostEngine.requestObject(UserApiPaths.applyWithdrawCash, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {

                    WithdrawCashOrder order = resultO.getObject(WithdrawCashOrder.class);

                    // The success message shows even when no order object came back.
                    toast("提现申请已提交，预计3个工作日内转入您的微信零钱包!");

                    Account account = user.getAccountRMB();
                    // The local balance is only adjusted when an order was returned and the
                    // available amount is known; for example, 100 available and an order of 30
                    // leaves 70.
                    if (order != null && account.getBalance() != null && account.getBalance().getAvaiableAmount() != null) {

                        AccountBalance balance = account.getBalance();
                        balance.setAvaiableAmount(balance.getAvaiableAmount() - order.getAmount());
                        account.setBalance(balance);

                        //更新本地缓存
                        User localUser = UserPrefs.getUser(WithdrawCashActivity.this);
                        if (TextUtils.equals("user_rmb_account", "user_rmb_account")) {
                            localUser.setAccountRMB(account);
                        } else if (TextUtils.equals("user_rmb_account", "user_calvera_point_account")) {
                            localUser.setAccountPoint(account);
                        }
                        // Saves the updated user while keeping the current logged-in flag
                        // unchanged.
                        UserPrefs.saveUser(WithdrawCashActivity.this, localUser, UserPrefs.isLoggedIn(WithdrawCashActivity.this));
                    }

                    // Closes on every success, whether or not the local balance was updated.
                    finish();

                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // This error code means the WeChat payout account is not bound, so the user is
                    // sent to bind it and this screen stays open.
                    if (TextUtils.equals(resultO.getCode(), "pay_channel_account_un_bind")) {
                        Intent intent = new Intent(WithdrawCashActivity.this, ToBindWeChatActivity.class);
                        startActivity(intent);
                    } else {
                        toast(resultO.getMessage());
                    }
                }
            });

        }
    }
}
