/*
 * Runs the WeChat binding flow under Robolectric against the backend that AppHost starts, as one
 * test in two phases. A user fetched from the server is saved as logged in. The bind screen is
 * opened through the router and clicked with no WeChat package present, which must toast and
 * finish. Then a package named com.tencent.mm is registered, so a second click shows progress and
 * starts the entry activity; built as WXAuthActivity, it reports a cancel, finishes and starts a
 * result page showing failure. Last, the saved user and the server's copy are checked to have no
 * WeChat open id.
 */
package com.calvera.user.ui.wechat;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.wx.WXAuthActivity;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.user.R;
import com.fendarel.RouterUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding WeChat through the route userWxBind: the WeChat stand-in is not installed, or the user cancels the sign-in;
 * either way the account stays unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatBindTest {

    /**
     * Runs once for the class, so the backend is up before any route, config or user request is
     * made.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Test
    public void notInstalledOrCancelledLeavesTheUserUnbound() {
        Application app = RuntimeEnvironment.getApplication();
        // The common config is loaded and settled before the user fetch, and the fetch waits on
        // settle before seeded is read.
        PostEngine.getCommonConfig(app);
        AppHost.settle();
        // the seeded user, stored as the login stores it
        final AtomicReference<Doctor> seeded = new AtomicReference<>();
        // Only onSuccess fills seeded, so a failed fetch leaves it null and null is what gets
        // saved as the user.
        UserHelper.fetchUserData("u1", new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                seeded.set(resultO.getObject(Doctor.class));
            }

            @Override
            public void onFailed(JSONResultO resultO) {
            }
        });
        AppHost.settle();
        // Saved as the logged-in user; the bind screen and the final open-id check both read it
        // back through UserPrefs.
        UserPrefs.saveUser(app, seeded.get(), true);

        // Robolectric's package manager starts without the WeChat package, so this click must take
        // the not-installed branch: the toast, then the screen finishing.
        ToBindWeChatActivity bind = openBind(app);
        bind.findViewById(R.id.tv_bind_wx).performClick();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());

        // Once this is installed the package manager reports com.tencent.mm as present, so the
        // next click goes on to the sign-in.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);

        // A fresh bind screen is needed because the first one finished.
        bind = openBind(app);
        bind.findViewById(R.id.tv_bind_wx).performClick();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.progress_bind_wx).getVisibility());
        // WeChat answers the app's entry activity (an alias of WXAuthActivity) that the user cancelled
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals("com.calvera.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        // setClass on a copy keeps the answer's extras but swaps the component to the class the
        // alias stands for.
        WXAuthActivity auth = Robolectric.buildActivity(WXAuthActivity.class, new Intent(answer).setClass(app, WXAuthActivity.class)).setup().get();
        AppHost.settle();
        assertEquals("取消了授权", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());

        // Read after the auth activity has settled, so this is the intent it started on cancel.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(BindWXResultActivity.class.getName(), result.getComponent().getClassName());
        BindWXResultActivity resultPage = Robolectric.buildActivity(BindWXResultActivity.class, result).setup().get();
        AppHost.settle();
        assertEquals("绑定微信失败!", ((TextView) resultPage.findViewById(R.id.tv_bind_wechat_result)).getText().toString());
        assertEquals(View.VISIBLE, resultPage.findViewById(R.id.img_bind_wx_fail).getVisibility());

        // The local copy must still have no open id after the failed bind.
        assertNull(UserPrefs.getUser(app).getOuterAccountInfo().getWxOpenId());
        final AtomicReference<Doctor> onServer = new AtomicReference<>();
        UserHelper.fetchUserData("u1", new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                onServer.set(resultO.getObject(Doctor.class));
            }

            @Override
            public void onFailed(JSONResultO resultO) {
            }
        });
        AppHost.settle();
        assertNotNull(onServer.get());
        // Either form counts as unbound: no outer account info at all, or info without an open id.
        assertTrue(onServer.get().getOuterAccountInfo() == null || onServer.get().getOuterAccountInfo().getWxOpenId() == null);
    }

    /**
     * Opens the route, asserts the started intent targets the bind screen, builds it through setup
     * and settles, so callers get a resumed screen whose loads are done.
     */
    private static ToBindWeChatActivity openBind(Application app) {
        RouterUtils.getInstance().openUri(RouterPaths.userWxBind);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ToBindWeChatActivity.class.getName(), intent.getComponent().getClassName());
        ToBindWeChatActivity activity = Robolectric.buildActivity(ToBindWeChatActivity.class, intent).setup().get();
        AppHost.settle();
        return activity;
    }
}
