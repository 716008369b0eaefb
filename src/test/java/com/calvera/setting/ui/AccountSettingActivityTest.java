/*
 * Checks that logging out from the account settings screen clears the stored user and turns the
 * screen to its logged-out form. The test loads the common config, then fetches u1 from the server
 * into an AtomicReference through UserHelper's callback. It saves that user with UserPrefs as
 * logged in before the settings route is opened, so the screen is built already logged in.
 */
package com.calvera.setting.ui;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.setting.R;
import com.fendarel.RouterUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Test
    public void settingsLogOutTheStoredUser() {
        Application app = RuntimeEnvironment.getApplication();
        PostEngine.getCommonConfig(app);
        AppHost.settle();
        final AtomicReference<Doctor> seeded = new AtomicReference<>();
        // The callback runs during settle; a failed fetch leaves the reference null.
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
        UserPrefs.saveUser(app, seeded.get(), true);

        RouterUtils.getInstance().openUri(RouterPaths.settingAccount);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class, intent).setup().get();
        AppHost.settle();
        assertTrue(AppHost.texts(settings.getWindow().getDecorView()).contains("退出当前账号"));
        // The change-password row is visible while logged in, and after logout it must be gone.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llSettingModifySecret).getVisibility());

        settings.findViewById(R.id.llSettingLogOut).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // Confirming shows the 退出成功 toast, clears the login in UserPrefs, and the screen then
        // shows 登录.
        assertTrue(ShadowToast.showedToast("退出成功"));
        assertFalse(UserPrefs.isLoggedIn(app));
        assertTrue(AppHost.texts(settings.getWindow().getDecorView()).contains("登录"));
        assertEquals(View.GONE, settings.findViewById(R.id.llSettingModifySecret).getVisibility());
    }
}
