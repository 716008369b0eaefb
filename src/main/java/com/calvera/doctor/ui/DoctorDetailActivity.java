/*
 * Shows one doctor's profile and its comment list, and lets the user favourite, rate, consult,
 * chat with or send a wish to that doctor. onCreate binds the views and listeners and reads the
 * doctor id from the "doctor_id" extra. Each onResume queries the doctor by that id, fills the
 * profile views, then reloads the first page of comments through loadComments. onClick routes taps
 * by view id, using the doctor loaded in onResume and the cached collectStatus and helpedStatus
 * flags. onActivityResult passes every returned Intent to PayLauncher and toasts the payment
 * outcome.
 */
package com.calvera.doctor.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.utils.NumberUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.command.doctor.CreateDoctorCollectRecordCommand;
import com.calvera.baselibrary.model.user.entity.DoctorComment;
import com.calvera.baselibrary.model.user.entity.DoctorStatus;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.DoctorCommentQO;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.provider.ImHelper;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.caller.ProviderQuestionForDoctor;
import com.calvera.doctor.ui.adapter.DoctorCommentAdapter;
import com.calvera.im.common.CCPAppManager;
import com.fendarel.ProtocolUtils;
import com.fendarel.RouterUtils;
import com.taobao.accs.ACCSManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the back image, favourite, comment, consult, hospital and chat views; the
 * list items and the floating button use their own anonymous listeners instead.
 */
public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener {

    private NestedScrollView   commentScrollView;
    RoundImageView     headImage;      //头像
    TextView           officeText;     //科室
    TextView           majorText;      //专业
    TextView           hospitalText;   //机构
    /**
     * Made visible only after the doctor query succeeds, together with the other profile views.
     */
    LinearLayout       containerLayout; //整个名医部分的容器
    TextView           consultButton;  //咨询
    TextView           chatButton;
    TextView           scheduleText;
    TextView           skillText;
    TextView           introText;
    TextView           answerCountText;
    TextView           scoreText;
    TextView           praiseNumText;
    TextView           favoriteButton;  //收藏
    TextView           commentButton;  //评价
    private RelativeLayout     headContainer;

    private ImageView          backButton;

    /**
     * Tinted once with the primary colour and kept in a field; onCreate creates each icon only
     * while the field is still null.
     */
    private Drawable           introIcon;
    private Drawable           scheduleIcon;

    private TextView           prefixIntroText;

    private TextView           prefixScheduleText;

    /**
     * 评论列表
     */
    private ListView              commentList;
    private DoctorCommentAdapter  commentAdapter;
    /**
     * Backs item clicks, which index into it by list position; it is replaced with a fresh copy
     * whenever a page-1 response arrives.
     */
    private List<DoctorComment>   comments;

    FloatingActionButton fab;

    /**
     * Null until the doctor query in onResume succeeds; the floating button, consult, hospital and
     * chat handlers all read it.
     */
    MedicalWorker doctor;
    String doctorId;

    /**
     * Set by loadComments to the page being requested; the response handler checks it to choose
     * between appending and replacing.
     */
    int            pageNo          = 1;
    private int    pageSize        = 10;
    /**
     * Gates loadComments; onResume sets it to true and every comment response, success or failure,
     * sets it back to false.
     */
    boolean        hasMore         = true;
    /**
     * Null means the server has not yet been asked whether this doctor helped the user; once
     * answered, the value is reused for the rest of the activity's life.
     */
    Boolean        helpedStatus;
    /**
     * Mirrors the favourite state; the click handler flips it before the request and flips it back
     * if the request fails.
     */
    boolean collectStatus;

    /**
     * Doctor name taken from the query result; onTitleChanged always shows it, and it is passed to
     * the comment detail screen.
     */
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctor_detail);

        // 初始化Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Stores the toolbar in the inherited field; the back image gets its click listener
            // only when the layout has a toolbar.
            this.toolbar = toolbar;

            this.backButton = findViewById(R.id.img_doctor_detail_back);
            this.backButton.setOnClickListener(this);

            setSupportActionBar(toolbar);
        }

        // 获取doctorId
        doctorId = getIntent().getStringExtra("doctor_id");

        headContainer = findViewById(R.id.rlayout_doctor_head_container);
        favoriteButton = findViewById(R.id.tv_doctor_detail_favorite);
        commentButton = findViewById(R.id.tv_doctor_detail_comment);
        headImage = findViewById(R.id.img_doctor_detail_head);
        officeText = findViewById(R.id.tv_doctor_detail_office);
        majorText = findViewById(R.id.tv_doctor_detail_major);
        hospitalText = findViewById(R.id.tv_doctor_detail_hospital);

        // collectStatus is still false at this point, so the button starts unselected until
        // onResume loads the real state.
        favoriteButton.setSelected(collectStatus);
        favoriteButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        hospitalText.setOnClickListener(this);

        commentScrollView = findViewById(R.id.scroll_doctor_comment);

        containerLayout = findViewById(R.id.doctor_container);
        consultButton = findViewById(R.id.tv_doctor_detail_consult);
        chatButton = findViewById(R.id.tv_doctor_detail_chat);

        scheduleText = findViewById(R.id.tv_doctor_schedule);
        skillText = findViewById(R.id.tv_doctor_skill);
        introText = findViewById(R.id.tv_doctor_intro);

        answerCountText = findViewById(R.id.tv_doctor_answer_count);
        scoreText = findViewById(R.id.tv_doctor_score);
        praiseNumText = findViewById(R.id.tv_doctor_praise_num);

        consultButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        // Hides the chat entry whenever ImHelper reports that IM information should not be shown.
        if (!ImHelper.shouldShowImInfo(ACCSManager.mContext)) {
            chatButton.setVisibility(View.GONE);
        }

        /**
         * 初始化评论列表
         */
        commentList = findViewById(R.id.list_doctor_comment);
        commentAdapter = new DoctorCommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DoctorDetailActivity.this, DoctorCommentDetailActivity.class);
                // Sends the tapped comment's id and the doctor name so the detail screen can load
                // and label it.
                intent.putExtra("doctor_comment_id", comments.get(position).getId());
                intent.putExtra("doctor_name", title);
                startActivity(intent);
            }
        });
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // ignore.
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load more.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && totalItemCount > 0) {
                    loadComments(pageNo + 1);
                }
            }
        });

        //RelativeLayout paddingBottom
        //根据不同的机型的densities来动态修改RelativeLayout的paddingbottom
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            headContainer.setPadding(0, 0, 0, 0);
        } else {
            int padding = (int) (AppGlobals.scaledDensity * 20);
            headContainer.setPadding(0, 0, 0, padding);
        }

        prefixIntroText = findViewById(R.id.tv_doctor_prefix_intro);
        prefixScheduleText = findViewById(R.id.tv_doctor_prefix_schedule);
        if (introIcon == null) {
            introIcon = tintDrawableColor(R.drawable.ic_doctor_intro, R.color.colorPrimary);
        }
        prefixIntroText.setCompoundDrawablesWithIntrinsicBounds(introIcon, null, null, null);

        if (scheduleIcon == null) {
            scheduleIcon = tintDrawableColor(R.drawable.ic_doctor_schedule, R.color.colorPrimary);
        }
        prefixScheduleText.setCompoundDrawablesWithIntrinsicBounds(scheduleIcon, null, null, null);

        // Makes the consult button focusable in touch mode and requests focus, so it holds the
        // initial focus when the screen opens.
        consultButton.setFocusable(true);
        consultButton.setFocusableInTouchMode(true);
        consultButton.requestFocus();

        fab = findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the intent's doctor id with the logged-in user's id, so a doctor
                    // only gets a toast on their own page; the user from UserPrefs is dereferenced
                    // without a null check.
                    if (TextUtils.equals(doctorId, UserPrefs.getUser(DoctorDetailActivity.this).getId())) {
                        ToastUtils.show(DoctorDetailActivity.this, "医生不能给自己送心愿噢");
                    }else {
                        Intent intent = new Intent();
                        // Passes the loaded doctor to the wish page as JSON, without its header;
                        // if the query has not succeeded yet, the doctor serialised is null.
                        intent.putExtra("target_medical_worker_data", JsonUtils.toJson(doctor));
                        intent.putExtra("show_head", false);
                        RouterUtils.getInstance().openUri(RouterPaths.doctorWish, intent);
                    }
                }
            });
        }
    }

    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A final local copy that the query's anonymous listener can capture.
        final String doctorId = this.doctorId;
        if (!TextUtils.isEmpty(doctorId)) {
            UserQO userQO = new UserQO();
            // Asks for a single object rather than a list.
            userQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            userQO.setId(doctorId);
            showProgressDialog();
            PostEngine.requestObject(ApiUrls.QUERY_DOCTOR, userQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    dismissProgressDialog();
                    // Replaces the doctor on every resume, so edits made elsewhere show up when
                    // the user returns.
                    doctor = resultO.getObject(MedicalWorker.class);
                    final MedicalWorker medicalWorker = doctor;
                    // Shows the profile views on any successful response, even when the returned
                    // object is null; in that case the enable flags below disable the buttons
                    // instead.
                    favoriteButton.setVisibility(View.VISIBLE);
                    praiseNumText.setVisibility(View.VISIBLE);
                    scoreText.setVisibility(View.VISIBLE);
                    answerCountText.setVisibility(View.VISIBLE);
                    introText.setVisibility(View.VISIBLE);
                    skillText.setVisibility(View.VISIBLE);
                    scheduleText.setVisibility(View.VISIBLE);
                    majorText.setVisibility(View.VISIBLE);
                    consultButton.setVisibility(View.VISIBLE);
                    commentButton.setVisibility(View.VISIBLE);
                    favoriteButton.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.VISIBLE);

                    if(fab != null){
                        fab.setVisibility(View.VISIBLE);
                    }
                    favoriteButton.setEnabled((medicalWorker != null));
                    chatButton.setEnabled((medicalWorker != null));
                    consultButton.setEnabled((medicalWorker != null));
                    commentButton.setEnabled((medicalWorker != null));

                    if (medicalWorker != null) {
                        User user = UserPrefs.getUser(DoctorDetailActivity.this);
                        if (user != null) {
                            // A doctor viewing their own page cannot rate themselves, so the
                            // comment button is hidden.
                            if (TextUtils.equals(medicalWorker.getId(), user.getId())) {
                                commentButton.setVisibility(View.GONE);
                            }
                        }
                        if (medicalWorker.getBaseInfo() != null) {
                            title = medicalWorker.getBaseInfo().getName();
                        }
                        // Called even when the doctor has no base info; title then keeps its
                        // earlier value, which starts as the empty string.
                        setTitle(title);

                        officeText.setText(medicalWorker.getAdministrativeOfficeName());
                        hospitalText.setText(medicalWorker.getHospitalName());

                        String headImageSrc = null;
                        // Any null along the getter chain throws here; the catch leaves
                        // headImageSrc null, so the gender fallback below takes over.
                        try {
                            headImageSrc = medicalWorker.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
                        } catch (Exception e) {
                            //ignore
                        }
                        if (!TextUtils.isEmpty(headImageSrc)) {
                            ImageLoader.getInstance().displayImage(headImageSrc, headImage);
                        }
                        else if (medicalWorker != null && medicalWorker.getBaseInfo()!=null && medicalWorker.getBaseInfo().getGender() != null) {
                            if (TextUtils.equals(medicalWorker.getBaseInfo().getGender(), "male")) {
                                headImage.setImageResource(R.drawable.photo_account_head_male);
                            } else if (TextUtils.equals(medicalWorker.getBaseInfo().getGender(), "female")) {
                                headImage.setImageResource(R.drawable.photo_account_head_female);
                            }
                        } else {
                            headImage.setImageResource(R.drawable.photo_account_head_default);
                        }

                        majorText.setText(medicalWorker.getMajorTypeName());
                        // Each empty text field falls back to the "暂无" placeholder instead of
                        // showing a blank view.
                        String expertsScheduleIntro = !TextUtils.isEmpty(medicalWorker.getExpertsScheduleIntro()) ? medicalWorker.getExpertsScheduleIntro() : "暂无";
                        scheduleText.setText(expertsScheduleIntro);
                        String skillIntro = !TextUtils.isEmpty(medicalWorker.getSkillIntro()) ? medicalWorker.getSkillIntro() : "暂无";
                        skillText.setText(skillIntro);
                        String personIntro = !TextUtils.isEmpty(medicalWorker.getPersonIntro()) ? medicalWorker.getPersonIntro() : "暂无";
                        introText.setText(personIntro);

                        // Defaults shown when the status object or a field is null: 0 replies,
                        // "0.0" score, 0 praises. A present score is formatted by
                        // NumberUtils.format with 1 as its second argument.
                        int replyNum = 0;
                        String avgScore = "0.0";
                        int praiseNum = 0;
                        if (medicalWorker.getDoctorStatus() != null) {
                            DoctorStatus doctorStatus = medicalWorker.getDoctorStatus();
                            if (doctorStatus.getReplyNum() != null) {
                                replyNum = medicalWorker.getDoctorStatus().getReplyNum();
                            }
                            if (doctorStatus.getAvgScore() != null) {
                                avgScore = NumberUtils.format(doctorStatus.getAvgScore().doubleValue(), 1);
                            }
                            if (doctorStatus.getPraiseNum() != null) {
                                praiseNum = doctorStatus.getPraiseNum();
                            }
                        }
                        answerCountText.setText(String.valueOf(replyNum));
                        scoreText.setText(avgScore);
                        praiseNumText.setText(String.valueOf(praiseNum));

                        try {
                            // If the getter throws, which includes unboxing a null Boolean,
                            // collectStatus keeps its earlier value and the button reflects that.
                            collectStatus = medicalWorker.getCollectStatus();
                        } catch (Exception e) {
                            // ignore
                        }
                        favoriteButton.setSelected(collectStatus);
                    }
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // On failure only the dialog is dismissed; the profile views keep whatever
                    // visibility the layout gave them.
                    dismissProgressDialog();
                }
            });
        }

        // Resets the flag that every earlier comment response cleared, so the page-1 reload below
        // goes through on each resume.
        hasMore = true;
        loadComments(1);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Ignores the title passed in and always shows the doctor name field, overriding titles
        // set through other paths.
        super.onTitleChanged(this.title, color);
    }

    /**
     * Requests one page of this doctor's comments, newest first, with each comment's user fetched.
     * Page 1 replaces the list and later pages are appended to the adapter. It does nothing when
     * doctorId is null or hasMore is false.
     */
    final void loadComments(int pn) {

        if (doctorId == null || !hasMore) {
            return;
        }

        // Stored before the request because the response handler reads the field, not pn, to
        // decide between append and replace.
        pageNo = pn;
        if (pageNo == 1) {
            // Clears the adapter before the request, so the old rows are gone even if the request
            // then fails.
            commentAdapter.clearData();
        }

        DoctorCommentQO doctorCommentQO = new DoctorCommentQO();
        doctorCommentQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        doctorCommentQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        MedicalWorkerQO doctor = new MedicalWorkerQO();
        doctor.setId(doctorId);
        doctorCommentQO.setDoctorQO(doctor);
        doctorCommentQO.setFetchUser(true);
        doctorCommentQO.setPageNo(pageNo);
        doctorCommentQO.setPageSize(pageSize);

        PostEngine.requestObject(ApiUrls.QUERY_DOCTOR_COMMENTS, doctorCommentQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                List<DoctorComment> comments = resultO.getList(DoctorComment.class);
                // A null list is treated as empty, so page 1 then shows an empty list instead of
                // failing.
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                if (pageNo > 1) {
                    commentAdapter.addData(comments);
                } else {
                    DoctorDetailActivity.this.comments = new ArrayList<>();
                    DoctorDetailActivity.this.comments.addAll(comments);
                    commentAdapter.setData(DoctorDetailActivity.this.comments);
                }
                // Cleared after every success whatever the page size, so scrolling requests no
                // further pages until onResume sets it true again.
                hasMore = false;
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Also cleared on failure, which stops the scroll listener from retrying in a
                // loop.
                hasMore = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle the click as well before the id dispatch below.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.img_doctor_detail_back) {
            finish();

        } else if (i == R.id.tv_doctor_detail_favorite) {
            // Optimistic toggle, e.g. false becomes true and a collect request (cancel false) is
            // sent; the button shows true on success, while failure flips the flag back to false.
            // The flip happens before the login check, so it also happens when the login toast is
            // shown.
            collectStatus = !collectStatus;
            // An empty user type is treated as not logged in; the user from UserPrefs is
            // dereferenced without a null check.
            if (TextUtils.isEmpty(UserPrefs.getUser(this).getUserType())) {
                Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            } else {
                if (collectStatus == true) {
                    final CreateDoctorCollectRecordCommand collectRecordCommand = new CreateDoctorCollectRecordCommand();
                    collectRecordCommand.setUserId(UserPrefs.getUser(this).getId());
                    collectRecordCommand.setDoctorId(doctorId);
                    // Cancel false creates the favourite record; the branch below sends cancel
                    // true to remove it.
                    collectRecordCommand.setCancel(false);
                    PostEngine.requestObject(ApiUrls.COLLECT_DOCTOR, collectRecordCommand, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            favoriteButton.setSelected(collectStatus);
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            collectStatus = !collectStatus;
                            favoriteButton.setSelected(collectStatus);
                        }
                    });
                } else if (collectStatus == false) {
                    CreateDoctorCollectRecordCommand collectRecordCommand = new CreateDoctorCollectRecordCommand();
                    collectRecordCommand.setUserId(UserPrefs.getUser(this).getId());
                    collectRecordCommand.setDoctorId(doctorId);
                    collectRecordCommand.setCancel(true);
                    PostEngine.requestObject(ApiUrls.COLLECT_DOCTOR, collectRecordCommand, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            favoriteButton.setSelected(collectStatus);
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            collectStatus = !collectStatus;
                            favoriteButton.setSelected(collectStatus);
                        }
                    });
                }
            }

        } else if (i == R.id.tv_doctor_detail_comment) {
            //跳转到评价页面
            if (UserPrefs.isLoggedIn(this)) {
                // The first tap asks the server whether this doctor has helped the user and caches
                // the answer; later taps use the cached value without a request.
                if (helpedStatus == null) {
                    showProgressDialog();
                    ProtocolUtils.getInstance().create(ProviderQuestionForDoctor.class).checkBooleanDoctorHelpedUser(UserPrefs.getUser(this).getId(), doctorId, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            dismissProgressDialog();

                            // The server's Boolean answer is stored, so a negative answer also
                            // blocks later taps locally.
                            helpedStatus = (Boolean) resultO.getData();
                            if (helpedStatus) {
                                Intent intent = new Intent(DoctorDetailActivity.this, DoctorCommentActivity.class);
                                intent.putExtra("doctor_id", doctorId);
                                startActivity(intent);
                                helpedStatus = true;
                            } else {
                                Toast.makeText(DoctorDetailActivity.this, "只有医生回复过的用户可以评价", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            dismissProgressDialog();
                            // A failed check leaves helpedStatus null, so the next tap asks the
                            // server again.
                            toast(resultO.getMessage());
                        }
                    });
                } else {
                    if (helpedStatus) {
                        Intent intent = new Intent(DoctorDetailActivity.this, DoctorCommentActivity.class);
                        intent.putExtra("doctor_id", doctorId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(DoctorDetailActivity.this, "只有医生回复过的用户可以评价", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Not logged in: go to login instead of checking anything.
                toLogin();
            }
        } else if (i == R.id.tv_doctor_detail_consult) {
            //咨询医生
            if (!TextUtils.isEmpty(doctorId)) {
                try {
                    //医生不能咨询自己
                    if(TextUtils.equals(doctor.getId(),UserPrefs.getUser(this).getId())){
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the question guide with the doctor id as a query parameter.
                RouterUtils.getInstance().openUri(RouterPaths.questionRaiseGuide + "?doctor_id=" + doctorId);
            }
        }else if (i == R.id.tv_doctor_detail_hospital) {

            // Opens the hospital page with the loaded doctor's hospital id as a query parameter.
            RouterUtils.getInstance().openUri(RouterPaths.userHospitalDetail+"?hospital_id="+doctor.getHospitalId());

        }
        else if (i == R.id.tv_doctor_detail_chat) {
            // 聊天
            try {
                // Chat is silently ignored on the doctor's own page, and logged-out users are sent
                // to login.
                if(!TextUtils.equals(doctor.getId(),UserPrefs.getUser(this).getId())){
                    if(UserPrefs.isLoggedIn(this)){
                        // The trimmed name becomes null when empty, so the chat screen gets no
                        // contact name rather than a blank one.
                        String contactName = doctor.getBaseInfo().getName().trim();
                        String eChatAccount = doctor.getContactInfo().getMobile();

                        if (TextUtils.isEmpty(contactName)) {
                            contactName = null;
                        }
                        // A value that PhoneUtil does not accept as a mobile number becomes null;
                        // the trim call below then throws and lands in the catch.
                        if (!PhoneUtil.isMobileNumber(eChatAccount)) {
                            eChatAccount = null;
                        }

                        CCPAppManager.startChattingAction(this, eChatAccount.trim(), contactName, true);
                    }else {
                        toLogin();
                    }
                }
            }catch (Exception e){
                // Any failure here, such as missing base info, contact info or a usable number,
                // ends in the not-registered toast instead of opening a chat.
                e.printStackTrace();
                ToastUtils.show(this,"对不起！\n当前医生还未注册，您可以先咨询其他医生!");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is handed to PayLauncher whatever its requestCode or resultCode, and a
        // toast reports success, cancel or the failure detail.
        PayLauncher.handlePayResult(data, new PayCallback() {
            @Override
            public void onPaySuccess() {
                toast("感谢您的一点心意!");
            }

            @Override
            public void onPayCancel() {
                toast("您取消了支付!");
            }

            @Override
            public void onPayFailed(String detail) {
                toast("支付失败:" + detail);
            }
        });
    }
}
