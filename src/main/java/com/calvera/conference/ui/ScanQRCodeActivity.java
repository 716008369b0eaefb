/*
 * Handles QR scans for conference check-in. Each decoded text is sent to the server as a
 * conference join record id, along with the conference id from the launching intent and the
 * current user as operator. After an accepted sign-in it fetches the attendee's profile and feeds
 * it into a long-lived RxJava pipeline. That pipeline shows a popup on the main thread, waits two
 * seconds on a worker thread, then either resumes scanning or closes the screen. A rejected
 * sign-in instead opens ScanQRCodeResultActivity with the server's message, and the autoSign flag
 * set from the title-bar dialog decides what happens after each sign-in.
 */
package com.calvera.conference.ui;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.zxing.Result;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baseresource.common.zxing.base.BaseViewZxingActivity;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.command.user.OperateSignInCommand;
import com.calvera.conference.model.entity.ConferenceSignInRecord;
import com.calvera.conference.ui.view.SignInInfoPopup;

/**
 * Overrides handleDecode and onTitleRightClicked from BaseViewZxingActivity and drives the scanner
 * through its pauseScan, resumeScan and switchScanMode methods.
 */
public class ScanQRCodeActivity extends BaseViewZxingActivity {

    /**
     * Conference that the sign-ins are recorded against; read once from the launching intent and
     * sent with every sign-in command.
     */
    private String             conferenceId;
    /**
     * Id of the logged-in user, captured once at creation and sent as the operator of every scan's
     * sign-in.
     */
    private String             currentUserId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with extras; the title extra may be absent and then stays null until a server
        // response supplies one.
        Bundle extras = getIntent().getExtras();
        conferenceId = extras.getString("conference_id");
        conferenceTitle = extras.getString("conference_title");
        currentUserId = getCurrentUser().getId();
        setTitleRight("");
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        // Two-button dialog: the positive button turns automatic sign-in on and the negative
        // button turns it off.
        new AlertDialog.Builder(this).setTitle("切换签到模式")
                                     .setPositiveButton("", new DialogInterface.OnClickListener() {

                          @Override
                          public final void onClick(DialogInterface dialogInterface, int which)
                          {
                              dialogInterface.dismiss();
                              // true表示自动签到
                              if (!autoSign) {
                                  // Reached only when switching from manual to automatic, so
                                  // picking the mode already in effect just closes the dialog;
                                  // scanning is paused first, switchScanMode gets false (the
                                  // inverse of the new autoSign value), and the flag is set last.
                                  pauseScan();
                                  switchScanMode(false);
                                  autoSign = true;
                              }
                          }
                      })
                                     .setNegativeButton("", new DialogInterface.OnClickListener() {

                          @Override
                          public final void onClick(DialogInterface dialogInterface, int which)
                          {
                              dialogInterface.dismiss();
                              // false表示不自动签到
                              if (autoSign) {
                                  // Mirror of the positive branch: reached only when leaving
                                  // automatic mode, with switchScanMode getting true while
                                  // autoSign becomes false.
                                  pauseScan();
                                  switchScanMode(true);
                                  autoSign = false;
                              }
                          }
                      }).create().show();
    }

    /**
     * Shows the signed-in user's details in the popup.
     */
    private void showSignInPopup(MedicalWorker medicalWorker) {
        // The popup is built on first use and reused for every later sign-in, so its views are
        // simply overwritten each time.
        if (signInPopup == null) {
            signInPopup = new SignInInfoPopup(this);
        }
        SignInInfoPopup popup = signInPopup;
        String avatar = null;
        // Each profile field is read in its own try block, so a missing nested object such as an
        // absent head image resets only that field to its default: null for the avatar and an
        // empty string for the text fields.
        try {
            avatar = medicalWorker.getHeadImage().getSpecImageMap().get("default");
        } catch (Exception e) {
        }
        String userName = "";
        try {
            userName = medicalWorker.getBaseInfo().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hospitalName = "";
        try {
            hospitalName = medicalWorker.getHospitalName();
        } catch (Exception e) {
        }
        String office = "";
        try {
            office = medicalWorker.getAdministrativeOfficeName();
        } catch (Exception e) {
        }
        String mobile = "";
        try {
            mobile = medicalWorker.getContactInfo().getMobile();
        } catch (Exception e) {
        }
        ImageLoader.getInstance();
        ImageLoader.displayImage(avatar, popup.headImageView);
        popup.nameView.setText(userName);
        // The color lookup and the popup's placement both use the activity and parent view that
        // the popup itself holds.
        int contentColor = ContextCompat.getColor(popup.activity, R.color.text_global_content);
        popup.hospitalView.setText(SignInInfoPopup.highlightText("" + hospitalName, hospitalName, contentColor));
        popup.officeView.setText(SignInInfoPopup.highlightText("" + office, office, contentColor));
        popup.mobileView.setText(SignInInfoPopup.highlightText("" + mobile, mobile, contentColor));
        // The activity's background alpha is set to 0.2 before the popup is shown centred with no
        // x or y offset.
        WindowAlphaUtil.setBackgroundAlpha(0.2F, popup.activity);
        popup.showAtLocation(popup.parentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public final void handleDecode(Result result) {
        // The decoded text itself is treated as the conference join record id; an empty text sends
        // no request and only shows a toast.
        String resCode = result.getText();
        if (resCode.equals("")) {
            toast("");
        } else {
            // The command carries three ids: the operator (current user), the scanned join record
            // and the conference from the intent.
            OperateSignInCommand signInCommand = new OperateSignInCommand();
            signInCommand.setOperatorUserId(currentUserId);
            // qrcode is conferenceJoinRecord id
            signInCommand.setConferenceJoinRecordId(resCode);
            signInCommand.setConferenceId(conferenceId);
            // Posts the command to the sign-in endpoint; onSuccess handles an accepted sign-in and
            // onFailed receives the server's response for a rejected one.
            PostEngine.requestObject(ConferenceApiPaths.signInPath, signInCommand,
                                     new NetResponseListener() {
                                         @Override
                                         public void onSuccess(JSONResultO resultO) {
                                             toast("签到成功，该学员可以参会");
                                             // The response body is read as a
                                             // ConferenceSignInRecord; its trimmed title replaces
                                             // the current one, and if any link in that chain is
                                             // null the exception is only printed and the previous
                                             // title is kept.
                                             ConferenceSignInRecord record = resultO.getObject(ConferenceSignInRecord.class);
                                             try {
                                                 conferenceTitle =
                                                         record.getConference().getBaseInfo().getTitle().trim();
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }
                                             // Second request: the attendee's full profile, looked
                                             // up by the user id in the sign-in record, is what
                                             // the popup displays.
                                             UserHelper.fetchUserData(record.getUserId(),
                                                                      new NetResponseListener() {
                                                                          @Override
                                                                          public void onSuccess(JSONResultO resultO) {
                                                                              final MedicalWorker medicalWorker = resultO.getObject(MedicalWorker.class);
                                                                              // Scanning stays paused until the pipeline's onNext
                                                                              // or onError resumes it, so no second code is read
                                                                              // while the popup is up.
                                                                              pauseScan();
                                                                              // The pipeline is built once and then kept.
                                                                              // Observable.create with no subscribeOn runs
                                                                              // subscribe synchronously on this thread, so
                                                                              // signInEmitter is already set when onNext is called
                                                                              // below, and later sign-ins just emit into the same
                                                                              // chain.
                                                                              if (signInEmitter == null) {
                                                                                  Observable.create(new ObservableOnSubscribe<MedicalWorker>() {
                                                                                            @Override
                                                                                            public void subscribe(ObservableEmitter<MedicalWorker> emitter) {
                                                                                                signInEmitter = emitter;
                                                                                            }
                                                                                        }).observeOn(AndroidSchedulers.mainThread())
                                                                                     .map(new Function() {
                                                                                      @Override
                                                                                      public Object apply(Object o) {
                                                                                          // Runs on the main thread because of the preceding
                                                                                          // observeOn, which is what allows the popup's views
                                                                                          // to be touched here.
                                                                                          MedicalWorker worker = (MedicalWorker) o;
                                                                                          showSignInPopup(worker);
                                                                                          return worker;
                                                                                      }
                                                                                  }).observeOn(Schedulers.newThread())
                                                                                     .map(new Function() {
                                                                                      @Override
                                                                                      public Object apply(Object o) throws InterruptedException {
                                                                                          MedicalWorker worker = (MedicalWorker) o;
                                                                                          // Keeps the popup visible for two seconds; the sleep
                                                                                          // blocks only this chain's newThread worker, and the
                                                                                          // main thread stays free meanwhile.
                                                                                          Thread.sleep(2000L);
                                                                                          return worker;
                                                                                      }
                                                                                  }).observeOn(AndroidSchedulers.mainThread())
                                                                                     .subscribe(new Observer() {
                                                                                      @Override
                                                                                      public void onSubscribe(Disposable d) {
                                                                                      }

                                                                                      @Override
                                                                                      public void onNext(Object o) {
                                                                                          // In automatic mode the popup closes and scanning
                                                                                          // restarts for the next attendee; in manual mode one
                                                                                          // successful sign-in ends this screen.
                                                                                          if (autoSign) {
                                                                                              signInPopup.dismiss();
                                                                                              resumeScan();
                                                                                          } else {
                                                                                              finish();
                                                                                          }
                                                                                      }

                                                                                      @Override
                                                                                      public void onComplete() {
                                                                                      }

                                                                                      @Override
                                                                                      public void onError(Throwable e) {
                                                                                          // After onError the emitter is terminated, so it is
                                                                                          // cleared here so that the next profile response
                                                                                          // builds a fresh pipeline; any open popup is closed
                                                                                          // and scanning restarts.
                                                                                          signInEmitter = null;
                                                                                          if (signInPopup != null) {
                                                                                              signInPopup.dismiss();
                                                                                          }
                                                                                          resumeScan();
                                                                                      }
                                                                                  });
                                                                              }
                                                                              signInEmitter.onNext(medicalWorker);
                                                                          }

                                                                          @Override
                                                                          public void onFailed(JSONResultO resultO) {
                                                                              // A failed profile lookup still pauses scanning and
                                                                              // goes through the same shared pipeline.
                                                                              pauseScan();
                                                                              // Same construction as in onSuccess; whichever
                                                                              // callback runs first after a reset builds the
                                                                              // pipeline, and both write the one signInEmitter
                                                                              // field.
                                                                              if (signInEmitter == null) {
                                                                                  Observable.create(new ObservableOnSubscribe<MedicalWorker>() {
                                                                                            @Override
                                                                                            public void subscribe(ObservableEmitter<MedicalWorker> emitter) {
                                                                                                signInEmitter = emitter;
                                                                                            }
                                                                                        }).observeOn(AndroidSchedulers.mainThread())
                                                                                     .map(new Function() {
                                                                                      @Override
                                                                                      public Object apply(Object o) {
                                                                                          MedicalWorker worker = (MedicalWorker) o;
                                                                                          showSignInPopup(worker);
                                                                                          return worker;
                                                                                      }
                                                                                  }).observeOn(Schedulers.newThread())
                                                                                     .map(new Function() {
                                                                                      @Override
                                                                                      public Object apply(Object o) throws InterruptedException {
                                                                                          MedicalWorker worker = (MedicalWorker) o;
                                                                                          Thread.sleep(2000L);
                                                                                          return worker;
                                                                                      }
                                                                                  }).observeOn(AndroidSchedulers.mainThread())
                                                                                     .subscribe(new Observer() {
                                                                                      @Override
                                                                                      public void onSubscribe(Disposable d) {
                                                                                      }

                                                                                      @Override
                                                                                      public void onNext(Object o) {
                                                                                          if (autoSign) {
                                                                                              signInPopup.dismiss();
                                                                                              resumeScan();
                                                                                          } else {
                                                                                              finish();
                                                                                          }
                                                                                      }

                                                                                      @Override
                                                                                      public void onComplete() {
                                                                                      }

                                                                                      @Override
                                                                                      public void onError(Throwable e) {
                                                                                          signInEmitter = null;
                                                                                          if (signInPopup != null) {
                                                                                              signInPopup.dismiss();
                                                                                          }
                                                                                          resumeScan();
                                                                                      }
                                                                                  });
                                                                              }
                                                                              // RxJava 2's create emitter does not pass a null
                                                                              // item downstream and signals onError with a
                                                                              // NullPointerException instead. This path therefore
                                                                              // ends in the onError handler: the emitter is
                                                                              // cleared, the popup dismissed and scanning resumed.
                                                                              signInEmitter.onNext(null);
                                                                          }
                                                                      });
                                         }

                                         @Override
                                         public void onFailed(JSONResultO resultO) {
                                             // userId stays null, and the title keeps its previous
                                             // value, when the failure response holds no usable
                                             // record; the exception is only printed.
                                             String userId = null;
                                             try {
                                                 ConferenceSignInRecord signInRecord =
                                                         resultO.getObject(ConferenceSignInRecord.class);
                                                 userId = signInRecord.getUserId();
                                                 conferenceTitle =
                                                         signInRecord.getConference().getBaseInfo().getTitle().trim();
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }
                                             // Rejected sign-ins are shown on a separate result
                                             // screen; neither pauseScan nor finish is called
                                             // here.
                                             Intent intent = new Intent(ScanQRCodeActivity.this,
                                                                        ScanQRCodeResultActivity.class);
                                             // auto_sign lets the result screen close itself.
                                             // sign_user_id may be null, in which case that screen
                                             // skips its profile lookup. sign_remark carries the
                                             // server's message.
                                             intent.putExtra("auto_sign", autoSign);
                                             intent.putExtra("sign_user_id", userId);
                                             intent.putExtra("sign_remark", resultO.getMessage());
                                             // The title is passed only when non-empty; otherwise
                                             // the result screen reads null for conference_title.
                                             if (!TextUtils.isEmpty(conferenceTitle)) {
                                                 intent.putExtra("conference_title",
                                                                 conferenceTitle);
                                             }
                                             startActivity(intent);
                                         }
                                     });

        }
    }

    /**
     * Created lazily by showSignInPopup and reused across scans.
     */
    SignInInfoPopup signInPopup;

    /**
     * Entry point of the shared popup pipeline: null until the first profile response arrives, and
     * cleared again in onError.
     */
    ObservableEmitter<MedicalWorker> signInEmitter;
    /**
     * true means scanning resumes after each sign-in popup; the default false makes the first
     * accepted sign-in finish this activity.
     */
    boolean autoSign = false;
    /**
     * Starts as the intent's title, is overwritten by titles found in sign-in responses, and is
     * forwarded to the result screen.
     */
    String conferenceTitle;
}
