/*
 * Checks the home screen's account tab in both login states. Logged out, the tab shows only the
 * login prompt, and that prompt opens LoginActivity. Logged in as user u1, fetched from the
 * server, the tab shows the phone number, the points, and menu rows whose clicks open their
 * activities. Each test reaches the tab through HomeActivityTest.openHome and a tap on the tab's
 * text. Results are read as text lists from AppHost.texts or as the next started intent. The
 * static preference caches are cleared before every test, and the logged-in test logs out in
 * finally, so no login state leaks into other tests.
 */
package com.calvera.home.ui.account;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.group.ui.MyGroupActivity;
import com.calvera.home.R;
import com.calvera.home.ui.main.HomeActivity;
import com.calvera.home.ui.main.HomeActivityTest;
import com.calvera.user.ui.common.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void freshPreferences() {
        // Dropping the cached preferences makes both stores reopen them against the application of
        // the current test.
        ConfigPrefs.preferences = null;
        UserPrefs.preferences = null;
    }

    private static View openAccountTab() {
        // openHome loads the config and builds the home activity, so the tab bar exists before the
        // tab text is clicked.
        HomeActivity home = HomeActivityTest.openHome();
        clickText(home.findViewById(R.id.home_tab_bar), "我的");
        AppHost.settle();
        // The decor view is returned so that later lookups reach views of whichever fragment the
        // tab put on screen.
        return home.getWindow().getDecorView();
    }

    @Test
    public void loggedOutTheAccountTabOffersLogin() {
        View screen = openAccountTab();
        List<String> texts = AppHost.texts(screen.findViewById(R.id.home_account_login_container));
        // Comparing the whole list's string proves the prompt is the container's only text, not
        // merely one of several.
        assertEquals("[登录/注册]", texts.toString());

        screen.findViewById(R.id.home_account_login_container).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedInTheAccountTabShowsTheUserAndItsMenuRowsOpenTheirRoutes() {
        Application app = RuntimeEnvironment.getApplication();
        // The config is loaded before the user query is sent.
        PostEngine.getCommonConfig(app, null);
        AppHost.settle();
        // the server's user, kept as the app's login keeps it
        BaseQO<String> qo = new BaseQO<>();
        qo.setId("u1");
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // A one-element array lets the anonymous listener hand the user out; it is filled only
        // once settle has delivered the response.
        final User[] user = new User[1];
        PostEngine.requestObject("/user/query", qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                user[0] = resultO.getObject(User.class);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
            }
        });
        AppHost.settle();
        // The user is saved as logged in before the tab is opened, so the header reads this user
        // when it is built.
        UserPrefs.saveUser(app, user[0], true);
        try {
            View screen = openAccountTab();
            List<String> header = AppHost.texts(screen.findViewById(R.id.home_account_login_container));
            assertTrue(header.contains("13800000000"));
            assertTrue(header.contains("我的积分:500.0分"));
            // The login prompt must be gone once a user is saved.
            assertFalse(header.contains("登录/注册"));

            // the user menu of the config, each row opening its entry's route
            List<String> texts = AppHost.texts(screen.findViewById(R.id.home_vp_account_content));
            assertTrue(texts.containsAll(Arrays.asList("个人信息", "我的咨询", "我的帖子")));
            // clickText clicks the row of the RecyclerView that holds the text, not the inner
            // TextView.
            clickText(screen.findViewById(R.id.home_vp_account_content), "我的帖子");
            assertEquals(MyGroupActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so u1 does not stay logged in for later tests.
            UserPrefs.logout(app);
        }
    }

    /**
     * Takes the next intent the application shadow recorded as a started activity.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the list row or view showing the text. */
    static void clickText(View root, String text) {
        // find returns null when no TextView shows the text, and the parent loop below would then
        // throw a NullPointerException.
        TextView found = find(root, text);
        View target = found;
        // Walks up the parents until it reaches a RecyclerView, and clicks the child directly
        // under it, which is the row's item view. Outside any list the loop ends at the root, and
        // the TextView itself is clicked.
        for (View v = found; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) {
                target = v;
                break;
            }
        }
        target.performClick();
    }

    private static TextView find(View view, String text) {
        // contentEquals compares characters only, so styled text still matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The search is depth-first in child order, so the first match in layout order wins; null
        // means no match in this subtree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
