/*
 * Robolectric tests of user u1's wallet screens: bill filtering, the withdrawal amount checks, and
 * the point bill with its rules and award popup. Before each test, the common config is loaded and
 * u1 is fetched and saved as the logged-in user, with both answers going to the shared Answer
 * keep. Screens are opened by route: open asserts the router handles the route, builds the
 * activity named by the started intent, and settles. listOf, find and typesOf read list items back
 * out of the view tree.
 */
package com.calvera.user.ui.pay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.point.entity.PointTrade;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.model.va.entity.AccountTrade;
import com.calvera.baselibrary.store.BroadcastActions;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.user.R;
import com.calvera.user.ui.Places;
import com.calvera.user.ui.pay.point.AccountPointBillActivity;
import com.fendarel.RouterUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bills, withdrawal and points of user u1 of the data file, opened by their routes against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {


    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /**
     * One Answer serves both setup requests. keep.result is read only after the second settle, so
     * it holds the user response when saveUser runs.
     */
    private final Places.Answer keep = new Places.Answer();

    /** The config loaded and u1 stored as the logged-in user, as the app's start and login do. */
    @Before
    public void login() {
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication(), keep);
        AppHost.settle();
        UserQO qo = new UserQO();
        qo.setId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        PostEngine.requestObject("/user/query", qo, keep);
        AppHost.settle();
        // The user response is read as a Doctor and saved before any screen opens, since the
        // screens read u1 from UserPrefs.
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), keep.result.getObject(Doctor.class), true);
    }

    @Test
    public void billsFilterByType() {
        AccountBillActivity bills = (AccountBillActivity) open(RouterPaths.userPayBill);
        ListView list = listOf(bills);
        // Before filtering, u1's bills hold both income and outgoing trades.
        assertEquals(setOf("in", "out"), typesOf(list));

        // The title's right button starts the filter screen for a result. That screen is built
        // from the recorded intent, and its result code and intent go back to the bills through
        // receiveResult.
        bills.onTitleRightClicked();
        ShadowActivity.IntentForResult filterIntent = shadowOf(bills).getNextStartedActivityForResult();
        Activity filter = Robolectric.buildActivity(BillFilterActivity.class, filterIntent.intent).setup().get();
        filter.findViewById(R.id.tv_filter_income).performClick();
        filter.findViewById(R.id.tv_filter_ensure).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(bills).receiveResult(filterIntent.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppHost.settle();

        // The same ListView is checked after the result is handled: only income trades remain.
        assertEquals(setOf("in"), typesOf(list));
    }

    @Test
    public void withdrawOverTheBalanceIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        Activity withdraw = Robolectric.buildActivity(WithdrawCashActivity.class, new Intent(app, WithdrawCashActivity.class)).setup().get();
        AppHost.settle();
        // The available balance is read from the saved user and drives the three amounts tried
        // below.
        double balance = UserPrefs.getUser(app).getAccountRMB().getBalance().getAvaiableAmount();
        TextView confirm = (TextView) withdraw.findViewById(R.id.tv_encash_confirm);

        // The confirm button stays disabled both above and at the balance. With a balance of
        // 100.0, for example, "101.0" and "100.0" disable it, while "1" enables it.
        enterAmount(withdraw, String.valueOf(balance + 1));
        assertFalse(confirm.isEnabled());
        enterAmount(withdraw, String.valueOf(balance));
        assertFalse(confirm.isEnabled());
        enterAmount(withdraw, "1");
        assertTrue(confirm.isEnabled());

        // u1 has no WeChat bound: the backend refuses and the app opens the binding screen
        confirm.performClick();
        AppHost.settle();
        // The refusal shows up as the WeChat binding screen being started, while the withdrawal
        // screen stays open.
        assertEquals("com.calvera.user.ui.wechat.ToBindWeChatActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void pointBillShowsTheBalanceTradesRulesAndAwards() {
        AccountPointBillActivity points = (AccountPointBillActivity) open(RouterPaths.userPayPointBill);
        double balance = UserPrefs.getUser(points).getAccountPoint().getBalance().getAvaiableAmount();
        // The balance is matched as String.valueOf of the double, e.g. 500.0, anywhere in the
        // screen's texts.
        assertTrue(AppHost.texts(points.getWindow().getDecorView()).contains(String.valueOf(balance)));
        ListView list = listOf(points);
        Set<String> remarks = new HashSet<>();
        // Only PointTrade items contribute remarks; any other adapter item is skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PointTrade) {
                remarks.add(((PointTrade) item).getRemark());
            }
        }
        assertTrue(remarks.contains("注册奖励"));

        points.findViewById(R.id.tv_account_point_rules).performClick();
        Intent rulesIntent = shadowOf(points).getNextStartedActivity();
        // The rules screen is built from the intent its link started, and its text is read after
        // settling.
        Activity rules = Robolectric.buildActivity(com.calvera.user.ui.pay.point.PointRulesActivity.class, rulesIntent).setup().get();
        AppHost.settle();
        assertTrue(((TextView) rules.findViewById(R.id.tv_point_rules)).getText().toString().contains("1、注册成功奖励500积分"));

        // the daily login award arrives as a broadcast and shows the award popup
        PointTrade award = new PointTrade();
        award.setBusinessType("today_first_login_point_award");
        award.setAmount(10);
        // The broadcast carries the trade and the user id. The popup appears on the application,
        // and the amount 10 is shown as 10.0.
        rules.sendBroadcast(new Intent(BroadcastActions.POINT_ACTION).putExtra("point_trade", award).putExtra("user_id", "u1"));
        AppHost.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("恭喜你,今日获得10.0积分",
                ((TextView) popup.getContentView().findViewById(R.id.user_tv_point_award)).getText().toString());
    }

    /**
     * Fails the test if the router does not handle the route. Otherwise it builds and sets up
     * whatever activity the router started, resolving its class by name from the intent's
     * component.
     */
    private static Activity open(String route) {
        assertTrue(RouterUtils.getInstance().openUri(route));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
        AppHost.settle();
        return activity;
    }

    private static ListView listOf(Activity activity) {
        return (ListView) find(activity.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * view of the given type, or null when there is none.
     */
    private static android.view.View find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the distinct types of the AccountTrade items in the list, skipping any other item.
     */
    private static Set<String> typesOf(ListView list) {
        Set<String> types = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AccountTrade) {
                types.add(((AccountTrade) item).getType());
            }
        }
        return types;
    }

    private static Set<String> setOf(String... values) {
        Set<String> set = new HashSet<>();
        for (String v : values) {
            set.add(v);
        }
        return set;
    }

    /** Types an amount into the amount dialog and confirms it. */
    private static void enterAmount(Activity withdraw, String amount) {
        // The amount item opens an input dialog. The latest dialog is taken as that one, filled
        // in, and confirmed, and the button state is checked afterwards by the caller.
        withdraw.findViewById(R.id.item_encash_amount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.calvera.baseresource.R.id.base_dialog_input_edit)).setText(amount);
        dialog.findViewById(com.calvera.baseresource.R.id.base_dialog_confirm).performClick();
    }
}
