/*
 * Walks the account screens against the server AppHost starts: registering with an SMS code,
 * logging in, changing the password, binding a mobile to an account without one, and refusing bad
 * input. Each screen is built directly with Robolectric, filled through type, and acted on by
 * clicking its buttons. settle lets any request answer before the toast, UserPrefs or started
 * intents are checked. smsCode is called only after the screen's code button was clicked and
 * settled, and it reads the code for that mobile from the server.
 */
package com.calvera.user.ui.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.calvera.AppHost;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.user.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register by SMS code, log in, change the password and log in with the new one, against the backend stand-in with
 * the SMS SDK stand-in handing its code to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    @Before
    public void loadConfig() {
        // the splash screen loads the common config (with the SMS channel) before any account screen opens
        PostEngine.getCommonConfig(RuntimeEnvironment.getApplication());
        AppHost.settle();
    }

    @Test
    public void registerLoginChangePasswordAndLoginWithTheNewOne() throws Exception {
        // Asks for a code for a new mobile first, so smsCode can then read the code the server
        // holds for it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_register_mobile, "13900000001");
        register.findViewById(R.id.btn_register_valid).performClick();
        AppHost.settle();
        assertTrue(ShadowToast.showedToast("短信正在路上！"));
        type(register, R.id.edt_register_valid, smsCode("13900000001"));
        type(register, R.id.edt_register_pw, "abc123");
        type(register, R.id.edt_register_pw_repeat, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        AppHost.settle();
        assertTrue(ShadowToast.showedToast("注册成功！"));
        // Registration success sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("13900000001", "abc123");
        assertTrue(UserPrefs.isLoggedIn(app()));
        User user = UserPrefs.getUser(app());
        assertEquals("13900000001", user.getContactInfo().getMobile());
        // lastStarted drains every queued intent and checks only the last, which must be the home
        // screen.
        assertEquals("com.calvera.home.ui.main.HomeActivity", lastStarted().getComponent().getClassName());

        PasswordModifyActivity modify = Robolectric.buildActivity(PasswordModifyActivity.class).setup().get();
        type(modify, R.id.et_old_secret, "abc123");
        type(modify, R.id.et_new_secret, "abc456");
        type(modify, R.id.et_confirm_secret, "abc456");
        modify.findViewById(R.id.tv_secret_ensure).performClick();
        AppHost.settle();
        // A password change logs the user out and sends them to the login screen.
        assertTrue(ShadowToast.showedToast("修改密码成功,请重新登录!"));
        assertFalse(UserPrefs.isLoggedIn(app()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the old password is refused by the server, the new one logs in
        login("13900000001", "abc123");
        assertFalse(UserPrefs.isLoggedIn(app()));
        // The refusal shows in a dialog, not a toast, so the texts of its window are searched.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误"));
        login("13900000001", "abc456");
        assertTrue(UserPrefs.isLoggedIn(app()));
        // The same account id as before the change, so the new password logs into the same user.
        assertEquals(user.getId(), UserPrefs.getUser(app()).getId());
    }

    @Test
    public void accountWithoutMobileBindsOneBySmsCodeThenLogsIn() throws Exception {
        // the seeded member JS000001 has no mobile: the login opens the binding screen
        login("JS000001", "abc123");
        assertFalse(UserPrefs.isLoggedIn(app()));
        Intent toBind = nextStarted();
        assertEquals(BindingActivity.class.getName(), toBind.getComponent().getClassName());
        // The binding screen is told which member to bind through the member_number extra.
        assertEquals("JS000001", toBind.getStringExtra("member_number"));

        // Built with the login's intent, so the member_number extra reaches it.
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, toBind).setup().get();
        type(binding, R.id.edt_bind_mobile, "13900000003");
        binding.findViewById(R.id.tv_get_validcode).performClick();
        AppHost.settle();
        type(binding, R.id.edt_valid_code, smsCode("13900000003"));
        binding.findViewById(R.id.tv_btn_bingding).performClick();
        AppHost.settle();
        assertTrue(ShadowToast.showedToast("绑定成功！请重新登录"));
        assertTrue(binding.isFinishing());

        // The bound mobile now logs in with the member's existing password and resolves to the
        // seeded user u2.
        login("13900000003", "abc123");
        assertTrue(UserPrefs.isLoggedIn(app()));
        assertEquals("u2", UserPrefs.getUser(app()).getId());
    }

    @Test
    public void wrongInputIsRefusedWithTheCodesMessages() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_register_mobile, "13900000002");
        register.findViewById(R.id.btn_register_valid).performClick();
        AppHost.settle();
        String code = smsCode("13900000002");
        // The code is off by one modulo a million and padded to six digits, so it always differs
        // from the real code: 123456 gives 123457, and 999999 gives 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        type(register, R.id.edt_register_valid, wrong);

        // Checked right after the click with no settle, so a three-character password is refused
        // on the screen itself.
        type(register, R.id.edt_register_pw, "ab1");
        type(register, R.id.edt_register_pw_repeat, "ab1");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edt_register_pw, "abc123");
        type(register, R.id.edt_register_pw_repeat, "abc124");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("两次输入的密码不同，请再次确认密码", ShadowToast.getTextOfLatestToast());

        // With matching six-character passwords, only the wrong code is left, and the server
        // refuses it.
        type(register, R.id.edt_register_pw_repeat, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        AppHost.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // The refused registration starts no screen.
        assertNull(nextStarted());

        // an empty password field stops the login before anything is sent
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_login_mobile, "13800000000");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.isLoggedIn(app()));
    }

    /**
     * Builds a fresh LoginActivity for each call, so each attempt starts from empty fields.
     */
    private void login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_login_mobile, mobile);
        type(login, R.id.edt_login_pw, password);
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Pops the oldest intent the app started, or returns null when none is left.
     */
    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Intent lastStarted() {
        Intent last = null;
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            last = next;
        }
        assertNotNull(last);
        return last;
    }

    /** The code the SMS SDK stand-in handed to the backend for the mobile, read as a test reads it. */
    static String smsCode(String mobile) throws Exception {
        // The base address comes from the api.base system property. The reply must carry code "0",
        // and data.validCode is the code to type.
        URL url = new URL(System.getProperty("api.base") + "/sms/stand_in/code?mobile=" + mobile);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
        JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
        in.close();
        assertEquals("0", answer.get("code").getAsString());
        return answer.getAsJsonObject("data").get("validCode").getAsString();
    }
}
