/*
 * Shows the outcome of a sign-in attempt passed in through intent extras. It always shows the
 * remark, the conference title and the current time. When a user id is supplied, it first fetches
 * that profile behind a progress dialog to fill the avatar, name, card number and office. The
 * shared fields are filled once the request ends, whether it succeeds or fails, or straight away
 * when there is no id. Every path then calls scheduleAutoClose, which finishes the page two
 * seconds later only when auto_sign was true.
 */
package com.calvera.conference.ui;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.conference.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ScanQRCodeResultActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conf_activity_scan_qrcode_result);

        showTitleBack();
        setTitle("");
        Intent intent = getIntent();
        // true表示自动签到
        autoSign = intent.getBooleanExtra("auto_sign", false);
        signUserId = intent.getStringExtra("sign_user_id");
        signRemark = intent.getStringExtra("sign_remark");
        conferenceTitle = intent.getStringExtra("conference_title");

        // Views must be bound before the branch below, because the else branch calls fillSignInfo
        // synchronously.
        remarkView = findViewById(R.id.conf_tv_scan_result_remark);
        userAvatarView = findViewById(R.id.conf_img_scan_user);
        userNameView = findViewById(R.id.conf_tv_scan_user_name);
        userCardView = findViewById(R.id.conf_tv_scan_user_card);
        userOfficeView = findViewById(R.id.conf_tv_scan_user_office);
        signTimeView = findViewById(R.id.conf_tv_scan_user_sign_time);
        conferenceView = findViewById(R.id.conf_tv_scan_conference);

        // The profile lookup happens only when a user id was passed; ScanQRCodeActivity sends null
        // when the failed response held no record.
        if (!TextUtils.isEmpty(signUserId)) {
            showProgressDialog();
            UserHelper.fetchUserData(signUserId, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    dismissProgressDialog();
                    MedicalWorker medicalWorker = resultO.getObject(MedicalWorker.class);
                    // A null profile calls finish(), but finish() does not return, so fillSignInfo
                    // and scheduleAutoClose below still run.
                    if (medicalWorker != null) {
                        RoundImageView avatarView = userAvatarView;
                        String avatar = null;
                        try {
                            avatar = medicalWorker.getHeadImage().getSpecImageMap().get("default");
                        } catch (Exception e) {
                        }
                        // With no image URL the placeholder follows the gender string, exactly
                        // "female" or "male"; any other value, including null, gets the default
                        // head.
                        if (!TextUtils.isEmpty(avatar)) {
                            ImageLoader.getInstance();
                            ImageLoader.displayImage(avatar, avatarView);
                        } else {
                            String gender = null;
                            try {
                                gender = medicalWorker.getBaseInfo().getGender();
                            } catch (Exception e) {
                            }
                            if (TextUtils.equals(gender, "female")) {
                                avatarView.setImageResource(R.drawable.photo_account_head_female);
                            } else if (TextUtils.equals(gender, "male")) {
                                avatarView.setImageResource(R.drawable.photo_account_head_male);
                            } else {
                                avatarView.setImageResource(R.drawable.photo_account_head_default);
                            }
                        }
                        String userName = "";
                        try {
                            userName = medicalWorker.getBaseInfo().getName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        userNameView.setText(userName);

                        // Each field is read separately so that a failure in one leaves the others
                        // filled, with the empty default kept for the failed one.
                        String creditCardNo = "";
                        try {
                            creditCardNo = medicalWorker.getCreditCardNo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        userCardView.setText(creditCardNo);

                        String office = "";
                        try {
                            office = medicalWorker.getAdministrativeOfficeName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        userOfficeView.setText(office);

                    } else {
                        finish();
                    }

                    fillSignInfo();

                    scheduleAutoClose();
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // On a failed lookup the server's message is shown as a toast, and the page
                    // still shows the remark, time and title.
                    dismissProgressDialog();
                    toast(resultO.getMessage());

                    fillSignInfo();

                    scheduleAutoClose();
                }
            });
        } else {
            fillSignInfo();

            scheduleAutoClose();
        }
    }

    /**
     * Shared tail of every onCreate path. The time shown is the device clock at the moment of
     * filling, to the minute, in the default time zone and locale.
     */
    final void fillSignInfo() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        signTimeView.setText(timeFormat.format(new Date()));
        remarkView.setText(signRemark);
        conferenceView.setText(conferenceTitle);
    }

    /**
     * Acts only in auto-sign mode. One item is emitted on a new thread, delayed 2 seconds on the
     * computation scheduler, then delivered on the main thread, where it finishes the page.
     */
    final void scheduleAutoClose() {
        // check if need close this page automatically.
        if (autoSign) {
            Observable source = Observable.just(Integer.valueOf(1)).subscribeOn(Schedulers.newThread());
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.computation();
            // These checks cannot fail, since every argument is a constant or a freshly built
            // object.
            ObjectHelper.requireNonNull(unit, "unit is null");
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            Observable delayed = source.delay(2, unit, scheduler).observeOn(AndroidSchedulers.mainThread());
            Consumer onNext = new Consumer() {
                @Override
                public final void accept(Object o) {
                    finish();
                }
            };
            // No error handler is supplied, so any error goes to RxJava's default missing-handler
            // path; completion and subscription do nothing.
            Consumer onError = Functions.ON_ERROR_MISSING;
            Action onComplete = Functions.EMPTY_ACTION;
            Consumer onSubscribe = Functions.emptyConsumer();
            ObjectHelper.requireNonNull(onNext, "onNext is null");
            ObjectHelper.requireNonNull(onError, "onError is null");
            ObjectHelper.requireNonNull(onComplete, "onComplete is null");
            ObjectHelper.requireNonNull(onSubscribe, "onSubscribe is null");
            delayed.subscribe(new LambdaObserver(onNext, onError, onComplete, onSubscribe));
        }
    }

    /**
     * Profile views, filled only after a successful lookup with a non-null profile.
     */
    RoundImageView userAvatarView;

    TextView userNameView;

    TextView userCardView;

    TextView userOfficeView;

    /**
     * Views filled by fillSignInfo on every path.
     */
    private TextView signTimeView;

    private TextView remarkView;

    private TextView conferenceView;

    /**
     * From the intent extras; a null or empty value skips the profile lookup.
     */
    private String   signUserId;

    /**
     * Server message from the rejected sign-in, shown as the remark.
     */
    private String   signRemark;

    private boolean  autoSign      = false;

    private String   conferenceTitle;
}
