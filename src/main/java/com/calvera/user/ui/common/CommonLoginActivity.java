/*
 * Drives the shared login screen: subclasses supply the input views, validation and error
 * handling, while this class posts the credentials, stores the returned user, starts the chat SDK
 * and opens the home screen. A click on the login button runs an RxJava chain that validates
 * input, posts the login command, passes only results with code "0", saves the user and requests
 * common config, then calls onLogin on the main thread. onLogin registers for the SDK connect
 * broadcast and initialises the SDK; handleReceiver then reaches onLoginSuccess directly or
 * through onConnectFailed. The user, appKey, appToken and loginAuthType fields carry state between
 * these steps.
 */
package com.calvera.user.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.command.ChangeUserDeviceCommand;
import com.calvera.baselibrary.model.user.command.UserLoginCommand;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.entity.UserBaseInfo;
import com.calvera.baselibrary.store.AppDataCleaner;
import com.calvera.baselibrary.store.DatabaseCleaner;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.im.common.CCPAppManager;
import com.calvera.im.common.utils.ECPreferenceSettings;
import com.calvera.im.common.utils.ECPreferences;
import com.calvera.im.common.utils.FileAccessor;
import com.calvera.im.core.ClientUser;
import com.calvera.im.ui.BaseIMActivity;
import com.calvera.im.ui.SDKCoreHelper;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;
import com.fendarel.RouterUtils;
import com.umeng.message.PushAgent;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

import java.io.InvalidClassException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 登录页基类，子类实现输入框相关的抽象方法即可完成登录

 */
public abstract class CommonLoginActivity extends BaseIMActivity {
    /**
     * Launch mode from the intent's "mode" extra: "auto_login" skips the data wipe in onCreate,
     * and "user_login_deviceId_change" changes what Back does.
     */
    private String loginMode;
    /**
     * Unless the mode is "auto_login", the stored login, app data and database are cleared before
     * super.onCreate, so a manual visit starts logged out. bindViews runs after setContentView
     * because subclasses look up their views in activity_login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        loginMode=getIntent().getStringExtra("mode");
        if (!TextUtils.equals(loginMode,"auto_login")) {
            UserPrefs.logout(CommonLoginActivity.this);
            AppDataCleaner.clean(CommonLoginActivity.this);
            DatabaseCleaner.clean(CommonLoginActivity.this);
        }



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("欢迎登录");
        showTitleBack();

        bindViews();

    }
    /**
     * When the screen was opened for a device id change, Back logs out and routes to the home
     * screen instead of returning to the previous activity. Otherwise exit runs and the default
     * Back handling follows.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.equals(loginMode,"user_login_deviceId_change")){
            UserPrefs.logout(this);
            RouterUtils.getInstance().openUri(RouterPaths.homeMain);
            exit();
        }else {
            exit();
            super.onBackPressed();
        }
    }

    /**
     绑定视图

     */
    protected abstract void bindViews();
    /**
     * Shared watcher for the mobile and password fields: it strips spaces as they are typed and
     * tells the subclass whether to show that field's clear icon, picking the field by its view
     * id.
     */
    final class EditTextWatcher implements TextWatcher {

        EditText mEditText;

        public EditTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }

        @Override
        public final void afterTextChanged(Editable s) {
            boolean clearVisible = false;
            if (s.toString().length() > 0) {
                // Calling setText with the cleaned text re-enters afterTextChanged with that text.
                // For example, "138 0" becomes "1380" with the cursor moved to the end at 4. Input
                // of only spaces becomes empty, so the icon stays hidden.
                String noSpace = s.toString().replaceAll(" ", "");
                if (noSpace.length() == s.toString().length()) {
                    clearVisible = true;
                } else {
                    mEditText.setText(noSpace);
                    mEditText.setSelection(noSpace.length());
                }
                // Shows the icon whenever something other than spaces remains, including after a
                // cleanup.
                if (noSpace.length() > 0) {
                    clearVisible = true;
                }
            }
            // Any other field id leaves both icons unchanged.
            int id = mEditText.getId();
            if (id == R.id.edt_login_mobile) {
                setMobileClearVisible(clearVisible);
            } else if (id == R.id.edt_login_pw) {
                setPasswordClearVisible(clearVisible);
            }
        }
    }

    /**
     * 设置手机号输入框中右侧删除图标的可见性
     *
     * @param visible 是否可见
     */
    protected abstract void setMobileClearVisible(final boolean visible);

    /**
     * 设置密码输入框中右侧删除图标的可见性
     *
     * @param visible 是否可见
     */
    protected abstract void setPasswordClearVisible(final boolean visible);

    /**
     * Dispatches clicks from the subclass's views by id. Only btn_login starts the network chain;
     * the other ids open registration or password reset, clear a field or toggle password display.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_login) {
            // The login command carries the trimmed account and password plus the common request
            // head from PostEngine.
            UserLoginCommand command = new UserLoginCommand();
            command.setLoginName(getMobile2());
            command.setPassword(getPassword());

            command.setHead(PostEngine.getRequestHead());
            Observable loginO = Observable.just(JsonUtils.toJson(command)).observeOn(Schedulers.io());

            // The dialog is shown before the chain starts. onComplete or onError dismiss it,
            // including when the validation filter drops the item and the stream completes empty.
            this.showProgressDialog();
            // The single API path is zipped with the serialized command through PostEngine's post
            // function, so a request is sent only when validateInput returns true.
            Observable.just(UserApiPaths.login)
                    .filter(new Predicate() {
                        @Override
                        public boolean test(Object o) {
                            return validateInput();
                        }
                    })
                    .zipWith(loginO, PostEngine.getPostBiFunction())
                    .observeOn(Schedulers.computation())
                    .map(PostEngine.getDeserializeFunction())
                    .filter(new Predicate() {
                        @Override
                        public boolean test(Object o) {
                            // Code "0" passes. For any other code the subclass may handle it and
                            // end the stream quietly by returning true; otherwise the server
                            // message is thrown and reaches onError as the dialog title.
                            JSONResultO resultO = (JSONResultO) o;
                            if (TextUtils.equals(resultO.getCode(), "0")) {
                                return true;
                            }
                            if (handleLoginError(resultO)) {
                                return false;
                            } else {
                                throw new RuntimeException(resultO.getMessage());
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function() {
                        @Override
                        public Object apply(Object o) {
                            // Fills the user field from the result. A forbidden status shows a
                            // toast and finishes the activity; otherwise a success toast is shown.
                            JSONResultO resultO = (JSONResultO) o;
                            //update user

                             user = resultO.getObject(User.class);
                                if (user.getStatus().getForbidden()) {
                                    ToastUtils.showToast(CommonLoginActivity.this, "您的账户已被禁用，请与管理员联系！");
                                    CommonLoginActivity.this.finish();
                                } else {
                                    ToastUtils.showToast(CommonLoginActivity.this, "登录成功！");
                                }

                            return resultO;
                        }
                    })
                    .map(new Function() {
                        @Override
                        public Object apply(Object o) {
                            JSONResultO resultO = (JSONResultO) o;
                            // Only in the packages com.calvera and com.calvera.pmp is the
                            // in-memory user given the type "user".
                            if (TextUtils.equals(CommonLoginActivity.this.getApplication().getPackageName(), "com.calvera")||
                                    TextUtils.equals(CommonLoginActivity.this.getApplication().getPackageName(), "com.calvera.pmp")) {
                                user.setUserType("user");
                            }
                           return resultO;
                        }
                    })
                    .observeOn(Schedulers.newThread())
                    .map(new Function() {
                        @Override
                        public Object apply(Object o) {
                            JSONResultO resultO = (JSONResultO) o;
                            // Persists the result as a Doctor through UserPrefs on a new thread,
                            // keeping the write off the main thread.
                            UserPrefs.saveUser(CommonLoginActivity.this, resultO.getObject(Doctor.class), true);
                            return resultO;
                        }
                    })
                    .observeOn(Schedulers.newThread())
                    .map(new Function() {
                        @Override
                        public Object apply(Object o) {
                            final JSONResultO resultO = (JSONResultO)o;
                            // Requests common configuration before onLogin runs; the result passes
                            // on unchanged.
                            PostEngine.getCommonConfig(CommonLoginActivity.this);
                            return resultO;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function() {
                        @Override
                        public Object apply(Object o) {
                            // Back on the main thread, the chat login starts with the user parsed
                            // earlier in the chain.
                            onLogin(user);
                            return user;
                        }
                    })
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            toast("登录成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any thrown error, including a rejected login code, clears the stored
                            // login and shows the message in a dialog whose OK button only closes
                            // it.
                            dismissProgressDialog();

                            UserPrefs.logout(CommonLoginActivity.this);// 重新登录

                            new android.support.v7.app.AlertDialog.Builder(CommonLoginActivity.this)
                                    .setTitle(e.getMessage())
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {


                                        }
                                    })
                                    .create()
                                    .show();

                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                        }
                    });

        } else if (i == R.id.tv_login_to_register) {
            Intent toRegister = new Intent(CommonLoginActivity.this, RegisterActivity.class);
            startActivity(toRegister);

        } else if (i == R.id.tv_login_forget) {
            Intent toForget = new Intent(this, ResetPWActivity.class);
            startActivity(toForget);

        } else if (i == R.id.img_login_mobile_clear) {
            setMobile("");

        } else if (i == R.id.img_login_pw_clear) {
            setPassword("");

        } else if (i == R.id.img_login_pw_eye) {
            togglePasswordVisibility();
        }
    }

    /**
     登录结果处理

     @param loginResult 登录结果
     @return true-handled, false-unhandled
     */
    protected abstract boolean handleLoginError(JSONResultO loginResult);

    /**
     校验输入是否合格

     @return true-validated, false-misvalidated
     */
    protected abstract boolean validateInput();

    /**
     将输入焦点移入密码输入框
     */
    protected abstract void focusPassword();

    /**
     设置手机号

     @param mobile 手机号
     */
    protected abstract void setMobile(String mobile);

    /**
     获得账号

     @return mobile
     */
    protected abstract String getMobile2();

    /**
     设置密码

     @param password 密码
     */
    protected abstract void setPassword(String password);

    /**
     * 获得密码
     */
    protected abstract String getPassword();

    /**
     * 翻转密码可见性
     */
    protected abstract void togglePasswordVisibility();

    /**
     * Final step of login, reached after the chat SDK connects or fails. When a user was parsed,
     * the push registration id is synced first. It then clears the database, reloads the current
     * user, updates the chat client user, saves it as the auto-login preference, opens the home
     * screen and finishes.
     */
    private void onLoginSuccess() {

        this.dismissProgressDialog();
        if (this.user != null) {
            final User user = this.user;

            //login success, sync deviceId info
            final String deviceId = PushAgent.getInstance(CommonLoginActivity.this).getRegistrationId();
            // Stays null when the base info or its device id cannot be read, which forces the
            // device update below.
            String olddeviceId = null;
            try {
                olddeviceId = user.getBaseInfo().getDeviceId();
            } catch (Exception e) {
                // 无设备ID时保持为null
            }
            // TextUtils.equals treats two nulls as equal, so the isEmpty check is what sends the
            // update when the stored id is null or empty. For example, stored null and current "x"
            // trigger the request.
            if (!TextUtils.equals(deviceId, olddeviceId) || TextUtils.isEmpty(olddeviceId)) {
                ChangeUserDeviceCommand deviceCommand = new ChangeUserDeviceCommand();
                deviceCommand.setUserId(user.getId());
                deviceCommand.setDeviceId(deviceId);

                new StringBuilder("ChangeUserDeviceCommand==").append(JsonUtils.toJson(deviceCommand));
                PostEngine.requestObject(UserApiPaths.changeDevice, deviceCommand, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        //change deviceId success
                        Doctor doctor = UserPrefs.getUser(CommonLoginActivity.this);
                        // The stored Doctor is re-read and saved with the new device id only on
                        // success; a failed request leaves it unchanged.
                        UserBaseInfo baseInfo = doctor.getBaseInfo();
                        baseInfo.setDeviceId(deviceId);
                        doctor.setBaseInfo(baseInfo);
                        UserPrefs.saveUser(CommonLoginActivity.this, doctor, true);
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                    }
                });
            }
        }
        DatabaseCleaner.clean(this);
        // user is reloaded from getCurrentUser after the database clean. The chat client user is
        // updated only when this user has an id and contact info, with the contact mobile as the
        // chat user id.
        user=getCurrentUser();

        if (user != null && !TextUtils.isEmpty(user.getId()) && user.getContactInfo()!=null) {
            String userId = user.getContactInfo().getMobile();
            getPassword();
            //com.calvera.im.common.CCPAppManager初始化token和appkey;
            ClientUser currentClientUser = CCPAppManager.getClientUser();
            // An existing client user is reused with its id replaced. The key, token and auth type
            // come from the fields refreshed in onLogin.
            if (currentClientUser == null) {
                currentClientUser = new ClientUser(userId);
            } else {
                currentClientUser.setUserId(userId);
            }
            currentClientUser.setAppToken(appToken);
            currentClientUser.setAppKey(appKey);
            currentClientUser.setLoginAuthType(loginAuthType);

            //将当前的currentClientUser 供CCPA
            CCPAppManager.setClientUser(currentClientUser);
            try {
                // The client user's string form is saved under the auto-register setting. A
                // serialization failure is only printed, and login continues.
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, currentClientUser.toString(), true);
            } catch (InvalidClassException e) {
                e.printStackTrace();
            }
        }
        //open MainViewPath;
        RouterUtils.getInstance().openUri(RouterPaths.homeMain);
        this.finish();
        //跳转到Main Act
    }
    /**
     * Read from FileAccessor when the activity is built and read again in onLogin; onLoginSuccess
     * copies them into the client user.
     */
    String appKey = FileAccessor.getAppKey();
    String appToken = FileAccessor.getAppToken();
    ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    /**
     * Registers for the SDK connect broadcast first. Only when the user has an id and a non-empty
     * contact mobile does it set a ClientUser keyed by that mobile, initialise the SDK in
     * FORCE_LOGIN mode and show a progress message. Otherwise it returns after registering,
     * without starting the SDK.
     */
    private void onLogin(User user) {
        registerReceiver(new String[]{"com.calvera.yangzhou.Intent_Action_SDK_CONNECT"});
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            String userPhone = null;
            try {
                userPhone = user.getContactInfo().getMobile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(userPhone)) {
                return;
            }

            appKey = FileAccessor.getAppKey();
            appToken = FileAccessor.getAppToken();
            //登录流程  step1 com.calvera.im.common.CCPAppManager初始化token和appkey;
            ClientUser clientUser = new ClientUser(userPhone);
            clientUser.setAppKey(appKey);
            clientUser.setAppToken(appToken);
            clientUser.setLoginAuthType(loginAuthType);

            CCPAppManager.setClientUser(clientUser);

            //登录流程  step2初始化SDKCore
            SDKCoreHelper.init(CommonLoginActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);
            this.showProgressDialog("初始化聊天组件...");
        }
    }

    /**
     * Success needs both the CONNECT_SUCCESS state and error 200. An error extra of 100 returns
     * without action, and any other error value fails. A broadcast of this action without an error
     * extra, or of another action, also falls through to onConnectFailed.
     */
    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);

        int error = intent.getIntExtra("error", -1);
        String action = intent.getAction();

        if ("com.calvera.yangzhou.Intent_Action_SDK_CONNECT".equals(action)) {
            //登录流程  step3 软件SDK初始化状态回调广播,如果通知「已经初始化成功」还不能算「连接成功」
            //还必须等到「连接成功的通知」才真正OK
            if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && error == 200) {
                // change deviceId
                onLoginSuccess();
                return;
            } else if (intent.hasExtra("error")) {
                if (100 != error) {
                    onConnectFailed();
                }
                return;
            }
        }
        //监控连接失败的情况
        onConnectFailed();
    }

    /**
     * A chat connection failure only shows a toast. Login still completes through onLoginSuccess,
     * so the user reaches the home screen.
     */
    private void onConnectFailed() {
        this.dismissProgressDialog();
        this.toast("聊天组件初始化失败!");

        onLoginSuccess();
    }

}
