/*
 * Runs the pay flows end to end. PayLauncher starts a pay or charge screen from a bare host
 * activity; the test rebuilds that screen from the recorded intent, clicks through it, and reads
 * the result intent it finishes with. Before each test the config is loaded and user u1 is fetched
 * and saved as the logged-in user; after each test the Pingpp result is set back to a cancel.
 * Payments are checked by their effect on u1's balance, which is read from the server before and
 * after each flow.
 */
package com.calvera.baseresource.common.pay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.honoraria.command.CreateHonorariaOrderCommand;
import com.calvera.baselibrary.model.user.honoraria.entity.HonorariaOrder;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.R;
import com.calvera.baseresource.common.pay.charge.ChargeNativeActivity;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.user.ui.Places;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying orders and topping up, from PayLauncher through the pay screens and the Ping++ stand-in to the backend
 * stand-in, as user u1 of the data file.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {


    /**
     * Shared receiver for every request in a test, including those made inside wish and balance;
     * each read happens right after its own settle.
     */
    private final Places.Answer keep = new Places.Answer();

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /** The config (with its pay rules) and u1 stored as the logged-in user, as the app's start and login do. */
    @Before
    public void loginAndLoadConfig() {
        Application app = RuntimeEnvironment.getApplication();
        PostEngine.getCommonConfig(app, keep);
        AppHost.settle();
        UserQO qo = new UserQO();
        qo.setId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject("/user/query", qo, keep);
        AppHost.settle();
        UserPrefs.saveUser(app, keep.result.getObject(Doctor.class), true);
    }

    @After
    public void resetPingpp() {
        // Pingpp.setResult is a static setting, so without this reset a success set by one test
        // would carry over into the next.
        Pingpp.setResult("cancel", "user_cancelled");
    }

    @Test
    public void balancePaymentSucceedsAndLowersTheBalance() {
        double before = balance();
        // A 5.0 wish fits within u1's balance. Choosing the balance option, confirming, and
        // accepting the dialog sends the payment, after which the balance must be exactly 5.0
        // lower, within 0.001.
        Activity pay = startSinglePay(wish(5.0));
        pay.findViewById(R.id.llBalancePay).performClick();
        pay.findViewById(R.id.tvBtnSure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        AppHost.settle();

        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("success", payResult(pay));
        assertEquals(before - 5.0, balance(), 0.001);
    }

    @Test
    public void balanceTooLowFails() {
        double before = balance();
        // Asking for 100 more than the current balance makes the payment fail: the screen finishes
        // with a fail result and its error text, and the balance stays unchanged.
        Activity pay = startSinglePay(wish(before + 100));
        pay.findViewById(R.id.llBalancePay).performClick();
        pay.findViewById(R.id.tvBtnSure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        AppHost.settle();

        assertTrue(pay.isFinishing());
        assertEquals("fail", payResult(pay));
        assertEquals("余额不足", shadowOf(pay).getResultIntent().getStringExtra("error_msg"));
        assertEquals(before, balance(), 0.001);
    }

    @Test
    public void thirdPartyChannelReportsUnpaid() {
        Activity pay = startSinglePay(wish(3.0));
        // The llWxPay option hands off to the Pingpp screen; the after-test reset leaves its
        // answer as a cancel, which the pay screen reports as a fail carrying its unpaid message.
        pay.findViewById(R.id.llWxPay).performClick();
        pay.findViewById(R.id.tvBtnSure).performClick();
        AppHost.settle();
        answerPingpp(pay);

        assertEquals("fail", payResult(pay));
        assertEquals("未支付", shadowOf(pay).getResultIntent().getStringExtra("error_msg"));
    }

    @Test
    public void paidTopUpIsShownAsPaidAndRaisesTheBalance() {
        double before = balance();
        // Set before the flow so that the Pingpp screen answers success for this charge.
        Pingpp.setResult("success", "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayLauncher.startCharge(host, 121);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity charge = Robolectric.buildActivity(ChargeNativeActivity.class, started.intent).setup().get();
        AppHost.settle();
        ((EditText) charge.findViewById(R.id.edt_pay_charge_amount)).setText("20");
        ((CheckBox) charge.findViewById(R.id.check_pay_charge_alipay)).setChecked(true);
        charge.findViewById(R.id.btn_pay_charge_confirm).performClick();
        AppHost.settle();
        answerPingpp(charge);

        // The error_msg extra serves as the assertion message, so a failure shows why the charge
        // did not succeed.
        assertEquals(shadowOf(charge).getResultIntent().getStringExtra("error_msg"), "success", payResult(charge));
        final boolean[] paid = new boolean[1];
        // handlePayResult must turn the charge's success result into an onPaySuccess call. The
        // call is recorded in a one-element array because the anonymous class can only capture
        // effectively final locals.
        PayLauncher.handlePayResult(shadowOf(charge).getResultIntent(), new PayCallback() {
            @Override
            public void onPaySuccess() {
                paid[0] = true;
            }

            @Override
            public void onPayCancel() {
            }

            @Override
            public void onPayFailed(String errorMsg) {
            }
        });
        assertTrue(paid[0]);
        // The 20 typed into the amount box is added to u1's balance.
        assertEquals(before + 20.0, balance(), 0.001);
    }

    @Test
    public void missingOrCancelledResultIsNoSuccess() {
        final StringBuilder calls = new StringBuilder();
        PayCallback callback = new PayCallback() {
            @Override
            public void onPaySuccess() {
                calls.append("success;");
            }

            @Override
            public void onPayCancel() {
                calls.append("cancel;");
            }

            @Override
            public void onPayFailed(String errorMsg) {
                calls.append("fail:").append(errorMsg).append(';');
            }
        };
        // Null data yields a failure with a fixed message, "cancel" maps to onPayCancel, and any
        // other value fails with the intent's error_msg; the builder records the calls in the
        // order they arrive.
        PayLauncher.handlePayResult(null, callback);
        PayLauncher.handlePayResult(new Intent().putExtra("pay_result", "cancel"), callback);
        PayLauncher.handlePayResult(new Intent().putExtra("pay_result", "invalid").putExtra("error_msg", "无效"), callback);
        assertEquals("fail:未收到支付回调;cancel;fail:无效;", calls.toString());
    }

    /** A wish (honoraria order) from u1 to doctor d1, created on the backend; its payment order is un_pay. */
    private PaymentOrder wish(double amount) {
        // The amount set here becomes the payment order the pay screen shows; the assertion fails
        // fast if the order comes back without one.
        CreateHonorariaOrderCommand command = new CreateHonorariaOrderCommand();
        command.setAmount(amount);
        command.setUserId("u1");
        command.setTargetUserId("d1");
        PostEngine.requestObject("/honoraria_order/create", command, keep);
        AppHost.settle();
        PaymentOrder order = keep.result.getObject(HonorariaOrder.class).getPaymentOrder();
        assertNotNull(order);
        return order;
    }

    /** Opens the single pay screen as a caller does, through PayLauncher. */
    private Activity startSinglePay(PaymentOrder order) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 11 is passed as the request code. The host records the intent it started, and that
        // intent is then replayed into whichever activity class it names.
        PayLauncher.startSinglePay(host, order, 11);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity pay = Robolectric.buildActivity(classOf(started.intent), started.intent).setup().get();
        AppHost.settle();
        return pay;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the Ping++ screen the pay screen started, hands its answer back, and confirms in the dialog that follows. */
    private void answerPingpp(Activity pay) {
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        // Checks that the pay screen called Pingpp with Pingpp's own request code before the
        // answer is fed back.
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, started.requestCode);
        Activity pingpp = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        // The Pingpp activity's result code and intent are delivered back to the pay screen, which
        // then shows the dialog that is confirmed with its positive button.
        shadowOf(pay).receiveResult(started.intent, shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    /**
     * Returns null when the screen has set no result.
     */
    private static String payResult(Activity pay) {
        Intent data = shadowOf(pay).getResultIntent();
        return data == null ? null : data.getStringExtra("pay_result");
    }

    /** u1's available RMB balance on the backend. */
    private double balance() {
        UserQO qo = new UserQO();
        qo.setId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject("/user/query", qo, keep);
        AppHost.settle();
        // Each call runs a fresh query, so the value reflects the server after any payment made
        // since the last call.
        return keep.result.getObject(Doctor.class).getAccountRMB().getBalance().getAvaiableAmount();
    }
}
