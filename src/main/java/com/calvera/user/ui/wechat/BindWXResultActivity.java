/*
 * Shows the result of binding a WeChat account to the current user as the cash-out account. If the
 * intent carries a parseable WeChat user-info parameter, it fetches the WeChat user. When the
 * openid and current user exist, it then posts a change-outer-account command to the backend.
 * Otherwise it refreshes the stored WeChat token and fetches the user with the new token. Results
 * are reported through saveWxUser, which stores or clears the WeChat user in preferences and
 * renders success or failure through showResult. The rebind button restarts authorization and
 * shows a progress bar.
 */
package com.calvera.user.ui.wechat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.HttpsUtil;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.command.ChangeUserOuterAccountCommand;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.entity.UserOuterAccountInfo;
import com.calvera.baselibrary.model.wechat.entity.WXToken;
import com.calvera.baselibrary.model.wechat.entity.WXUser;
import com.calvera.baselibrary.model.wechat.parameter.RefreshTokenParameter;
import com.calvera.baselibrary.model.wechat.parameter.WXUserInfoParameter;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;

/**
 * 绑定微信返回结果通用Activity
 */
public class BindWXResultActivity extends BaseActivity {
    private ImageView failIcon;
    private TextView resultText;
    private LinearLayout successContainer;
    private TextView rebindButton;
    /**
     * 加载微信绑定过程中的容器
     */
    private LinearLayout resultContainer;
    private ProgressBar progressBar;
    /**
     * 微信用户信息
     */
    WXUser wxUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wxresult);
        showTitleBack();
        setTitle("绑定微信");
        // 解析传入的微信用户信息参数
        String wxUserInfoParameterJson = getIntent().getStringExtra("wx_user_info_parameter");
        // When fromJson returns null, the token-refresh branch below runs instead of the direct
        // fetch.
        WXUserInfoParameter parameter = JsonUtils.fromJson(wxUserInfoParameterJson, WXUserInfoParameter.class);

        //初始化组件
        resultContainer = findViewById(R.id.container_bind_wx_result);
        successContainer = findViewById(R.id.container_bind_wx_success);
        resultText = findViewById(R.id.tv_bind_wechat_result);
        rebindButton = findViewById(R.id.tv_rebind_wx);
        failIcon = findViewById(R.id.img_bind_wx_fail);
        progressBar = findViewById(R.id.progress_bind_wx);
        //event
        rebindButton.setOnClickListener(this);
        // With a parsed parameter, the WeChat user is fetched using its openid, access token and
        // language.
        if (parameter != null) {
            if (parameter == null) {
                String weChatError = WeChatAuthHelper.getWeChatError(this);
                showResult(false, weChatError == null ? "绑定失败!" : weChatError);

            } else {

                NetResponseListener responseListener = new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        wxUser = jsonResultO.getObject(WXUser.class);
                        final WXUser newWxUser = wxUser;
                        // Saving first renders a result right away; the backend reply below either
                        // saves again or clears it.
                        saveWxUser(wxUser);
                        // Reloads the current user before it is used to build the command.
                        user = getCurrentUser();

                        // Without an openid or a logged-in user the binding cannot be sent. The
                        // stored WeChat user is cleared, and the screen falls back to whether the
                        // user was already bound.
                        if (newWxUser == null || newWxUser.getOpenid() == null || user == null) {
                            //说明用户信息可能有异常,将用户信息删除
                            saveWxUser(null);
                        } else {
                            //接口调用
                            ChangeUserOuterAccountCommand command = new ChangeUserOuterAccountCommand();
                            command.setUserId(user.getId());
                            // Outer channel code for WeChat; the openid becomes the outer user id
                            // in the command.
                            command.setOuterChannel("wx");
                            command.setOuterUserId(newWxUser.getOpenid());
                            // Missing outer-account info leaves the refresh token unset, but the
                            // command is still sent.
                            try {
                                UserOuterAccountInfo outerAccountInfo = user.getOuterAccountInfo();
                                command.setOuterRefreshToken(outerAccountInfo.getWxRefreshToken());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //发送给后台
                            PostEngine.requestObject(UserApiPaths.changeOuterAccount, command, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO jsonResultO) {
                                    // Saved again once the backend accepts, keeping the stored
                                    // WeChat user in step with the server.
                                    saveWxUser(newWxUser);
                                    // The current user must be a Doctor. Any other type makes this
                                    // assignment throw.
                                    Doctor currentUser = getCurrentUser();
                                    UserOuterAccountInfo newAccount = new UserOuterAccountInfo();
                                    String newWxOpenId = "已绑定";
                                    newAccount.setWxOpenId(newWxOpenId);
                                    // Records a non-null WeChat open id on the saved user, so
                                    // later checks in saveWxUser treat the user as bound even when
                                    // no WeChat user is stored.
                                    currentUser.setOuterAccountInfo(newAccount);
                                    UserPrefs.saveUser(BindWXResultActivity.this, currentUser, true);
                                }

                                @Override
                                public void onFailed(JSONResultO jsonResultO) {
                                    // A rejected binding clears the stored WeChat user. saveWxUser
                                    // then shows failure unless the user was bound before.
                                    saveWxUser(null);
                                    toast(jsonResultO.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        //将用户信息删除
                        saveWxUser(null);
                    }
                };

                if (parameter == null) {
                    parameter = new WXUserInfoParameter();
                }
                WeChatAuthHelper.fetchUserInfo(this, parameter.getOpenid(), parameter.getAccess_token(),
                        parameter.getLang() , responseListener);
            }

        } else {
            //解析失败，进行刷新token尝试查询微信信息
            NetResponseListener responseListener = new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    // The refresh reply carries the openid and a fresh access token, which are
                    // used for the user-info fetch below.
                    WXToken wxToken = jsonResultO.getObject(WXToken.class);
                    //尝试查询用户信息
                    NetResponseListener responseListener = new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            WXUser wxUser = jsonResultO.getObject(WXUser.class);
                            saveWxUser(wxUser);
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            saveWxUser(null);
                        }
                    };
                    // No language is passed on this path.
                    WeChatAuthHelper.fetchUserInfo(BindWXResultActivity.this, wxToken.getOpenid(), wxToken.getAccess_token(), null, responseListener);

                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    saveWxUser(null);
                }
            };
            // 去微信刷新token,看看能否获取openId
            try {
                // A missing stored user or outer-account info throws here. The catch turns that
                // into a failure with code -8, which ends in saveWxUser(null).
                String refreshToken = UserPrefs.getUser(this).getOuterAccountInfo().getWxRefreshToken();
                RefreshTokenParameter refreshParameter = new RefreshTokenParameter();
                refreshParameter.setAppid(AppGlobals.commonConfig.getWxAppID());
                refreshParameter.setRefresh_token(refreshToken);
                HttpsUtil httpsUtil = HttpsUtil.getInstance(this);
                // The refresh result reaches responseListener through RefreshTokenListener.
                httpsUtil.getHttpsResponse("https://api.weixin.qq.com/sns/oauth2/refresh_token", refreshParameter, new RefreshTokenListener(responseListener));
            } catch (Exception e) {
                e.printStackTrace();
                //显示绑定失败!
                responseListener.onFailed(new JSONResultO("-8", "未保存微信token"));
            }

        }

    }

    /**
     * 保存微信用户信息到本地
     *
     * @param wxUser
     */
    final void saveWxUser(WXUser wxUser) {
        // The WeChat user is kept as JSON under key wx_user in the private wx_user_info
        // preferences; null removes that key.
        SharedPreferences sharedPreferences = getSharedPreferences("wx_user_info", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        if (wxUser == null) {
            editor.remove("wx_user");
        } else {
            String wxUserInfoJson = JsonUtils.toJson(wxUser);
            editor.putString("wx_user", wxUserInfoJson);
        }
        // apply writes in the background; the field is set right after, so the screen does not
        // wait for the write.
        editor.apply();
        this.wxUser = wxUser;
        // With no WeChat user the result depends on the account: a WeChat open id already stored
        // on the current user still counts as success.
        if (this.wxUser == null) {
            // 重新获取当前用户
            user = getCurrentUser();
            // 判断当前用户是否已绑定过微信
            if (user == null || user.getOuterAccountInfo() == null || user.getOuterAccountInfo().getWxOpenId() == null) {
                showResult(false, "绑定微信失败!");
            } else {
                showResult(true, "您已成功绑定微信帐号。");
            }
        } else {
            // Without a nickname a plain success message is shown. With one, the nickname sits
            // between the fixed prefix and suffix, so showResult can highlight it.
            if (TextUtils.isEmpty(wxUser.getNickname())) {
                showResult(true, "您已成功绑定微信帐号。");
            } else {
                String start = "您已成功绑定微信帐号";
                String nickname = wxUser.getNickname();
                String end = "作为您的提现帐号。";
                String result = start + nickname + end;
                showResult(true, result);
            }
        }
    }

    /**
     * 显示绑定结果
     *
     * @param success
     */
    private void showResult(boolean success, String result) {
        //设置内容
        //微信帐号在这里进行修改字体大小和颜色
        CharSequence charSequence = result;
        // Only a message built from prefix, nickname and suffix is styled. The exact prefix+suffix
        // text, which an empty nickname would produce, is skipped because its span would be empty.
        if (!TextUtils.isEmpty(result) && result.startsWith("您已成功绑定微信帐号") && result.endsWith("作为您的提现帐号。") && !TextUtils.equals("您已成功绑定微信帐号作为您的提现帐号。", result)) {
            // 10 is the prefix length, so start points at the first nickname character. For prefix
            // + Tom + suffix, start is 10 and end is 13, covering Tom.
            int start = result.lastIndexOf("您已成功绑定微信帐号") + 10;
            int end = result.lastIndexOf("作为您的提现帐号。");
            SpannableString spannableString = new SpannableString(result);
            // The nickname is drawn 1.5 times larger and in the primary color; EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge outside the span.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //2.设置主题色
            int colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
            spannableString.setSpan(new ForegroundColorSpan(colorPrimary), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            charSequence = spannableString;
        }

        resultText.setText(charSequence);
        // Success hides the fail icon and shows the success block; failure does the reverse.
        if (success) {
            //绑定成功
            failIcon.setVisibility(View.GONE);
            successContainer.setVisibility(View.VISIBLE);
        } else {
            failIcon.setVisibility(View.VISIBLE);
            successContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_rebind_wx) {
            // A null error means authorization was started. The activity is registered, and its
            // result is hidden behind a progress bar.
            String errorMsg = WeChatAuthHelper.authorize(this);
            if (errorMsg == null) {   //微信可以进行绑定
                //1.加入到Activity列表
                addActivities(this);
                //2.将显示内容容器给隐藏
                resultContainer.setVisibility(View.GONE);
                //3.显示进度条
                progressBar.setVisibility(View.VISIBLE);
            } else {
                // When authorization cannot start, the error is toasted and the screen leaves
                // through exit.
                toast(errorMsg);
                exit();
            }
        }
    }

    @Override
    protected void onTitleBackClicked() {
        super.onTitleBackClicked();
        exit();
    }

    @Override
    public void onBackPressed() {
        // The title-bar back and the system back both go through exit; the default onBackPressed
        // handling is not called.
        exit();
    }
}
