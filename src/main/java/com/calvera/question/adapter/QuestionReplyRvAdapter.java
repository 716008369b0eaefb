/*
 * Binds the replies under a consultation question into list rows, and handles every tap inside a
 * row through one shared click handler. onBindViewHolder reads a QuestionReply and its author
 * info, fills the row and attaches tags to clickable views: a PostAuthorInfo tag for
 * author-related views and an Integer position tag for reply-related views. onClick uses the tag
 * type and view id to open the login screen, doctor pages, IM chat, the questionnaire screen or a
 * reply dialog, or to send praise and reply requests. Network callbacks change the bound
 * QuestionReply objects directly and call notifyDataSetChanged so the next bind shows the new
 * state. The public userId field must be set before binding, because the permission checks, nested
 * comment adapters and questionnaire screen all read it.
 */
package com.calvera.question.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.EmImage;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.entity.UserBaseInfo;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.common.ContentDetailActivity;
import com.calvera.baseresource.provider.ImHelper;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.im.common.CCPAppManager;
import com.calvera.question.AuthorNameHelper;
import com.calvera.question.PermissionChecker;
import com.calvera.question.QuestionApi;
import com.calvera.question.R;
import com.calvera.question.model.command.user.CreateReplyReplyCommand;
import com.calvera.question.model.command.user.PraiseReplyCommand;
import com.calvera.question.model.entity.PostAuthorInfo;
import com.calvera.question.model.entity.QuestionReply;
import com.calvera.question.model.entity.QuestionReplyStatus;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaire;
import com.calvera.question.model.qo.diagnose.DoctorReadQuestionnaireAnswersCommand;
import com.calvera.question.ui.ConsultTableActivity;
import com.fendarel.RouterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter is its own click listener, so the tag set on each view during binding is the only
 * link between a click and the row's data.
 */
public class QuestionReplyRvAdapter extends IAdapter<QuestionReply> implements View.OnClickListener {

    /**
     * Formats each reply's creation date as year-month-day in the default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The icon drawables are built lazily on the first bind that needs them and then shared by
     * every row of this adapter instance.
     */
    private Drawable commentDrawable;
    private Drawable replyDrawable;
    private Drawable praiseDrawable;
    private Drawable imChatDrawable;
    private Drawable giftDrawable;
    private Drawable interrogationDrawable;
    /**
     * The context is used for preferences, toasts, dialogs and startActivity calls.
     */
    Context context;
    EditText replyEditText;
    Dialog replyDialog;
    /**
     * It is compared with the viewer's and author's ids and passed to
     * PermissionChecker.isQuestionOwner, the nested comment adapter and the questionnaire screen,
     * so it should be set before the first bind.
     */
    public String userId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout, so viewType is ignored.
        return IViewHolder.create(context, parent, R.layout.activity_consult_edit_bbs_list_detail);
    }

    public QuestionReplyRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns IViewHolder instances.
        IViewHolder viewHolder = (IViewHolder) holder;
        /*
         * 声明 控件
         */
        final RoundImageView doctorPhotoImage = viewHolder.getView(R.id.doctor_photo);
        TextView wishTxt = viewHolder.getView(R.id.tv_consult_doctor_wish);
        TextView doctorTxt = viewHolder.getView(R.id.doctor_txt);
        TextView imChatTxt = viewHolder.getView(R.id.tv_question_im_chat);
        TextView flordTxt = viewHolder.getView(R.id.flor_txt);
        TextView timeTxt = viewHolder.getView(R.id.time_txt);
        final IRecyclerView rvReplyList = viewHolder.getView(R.id.rv_question_reply_comment_list);
        TextView praiseTxt = viewHolder.getView(R.id.tv_question_praise_num);
        RelativeLayout interrogationLayout = viewHolder.getView(R.id.interrogation_layout);
        TextView interrogationTableBg = viewHolder.getView(R.id.interrogation_table_bg);
        ImageView replyListImg = viewHolder.getView(R.id.img_question_reply_list);
        ImageView replyBtn = viewHolder.getView(R.id.img_question_reply);
        TextView descLongTxt = viewHolder.getView(R.id.tv_desc_long);

        /*
         * 图标装饰，可复用
         */
        // 问卷图标
        if (interrogationDrawable == null) {
            // Built once and reused; later binds skip the check and only reattach the cached
            // drawable.
            interrogationDrawable = getTintedDrawable(context, R.drawable.interrogation_table, R.color.colorPrimary);
        }
        interrogationTableBg.setCompoundDrawablesWithIntrinsicBounds(interrogationDrawable, null, null, null);
        // 评论图标
        if (commentDrawable == null) {
            commentDrawable = getTintedDrawable(context, R.drawable.pinglun_p, R.color.colorPrimary);
        }
        replyListImg.setImageDrawable(commentDrawable);
        // 回复图标
        if (replyDrawable == null) {
            replyDrawable = getTintedDrawable(context, R.drawable.huifu_p, R.color.colorPrimary);
        }
        replyBtn.setImageDrawable(replyDrawable);
        // 点赞图标
        if (praiseDrawable == null) {
            praiseDrawable = getTintedDrawable(context, R.drawable.icon_bunengdianzan, R.color.colorPrimary);
        }
        praiseTxt.setCompoundDrawablesWithIntrinsicBounds(praiseDrawable, null, null, null);

        /*
         * 获取数据
         */
        QuestionReply questionReply = getItem(position);
        // The author info may be null; the later try blocks and null checks let such a row still
        // bind with defaults.
        PostAuthorInfo authorInfo = questionReply.getAuthorInfo();

        /*
         * 显示 IM 入口、送心意信息
         */
        boolean canShowIm = false;
        if (authorInfo != null) {
            User user = UserPrefs.getUser(context);
            // IM and wish entries need three things: the author is a doctor according to
            // PermissionChecker, the viewer either has the id stored in userId or is not a doctor,
            // and the author's id is not userId.
            canShowIm = PermissionChecker.isDoctorAuthor(authorInfo.getUserType(), authorInfo.getMemberMark())
                    && (TextUtils.equals(user.getId(), userId) || !PermissionChecker.isDoctor(user))
                    && !TextUtils.equals(userId, authorInfo.getUserId());
        }
        if (!canShowIm) {
            imChatTxt.setVisibility(View.GONE);
            wishTxt.setVisibility(View.GONE);
        } else {
            imChatTxt.setVisibility(View.VISIBLE);
            // The author info tag routes clicks on this view into the PostAuthorInfo branch of
            // onClick.
            imChatTxt.setTag(authorInfo);
            imChatTxt.setOnClickListener(this);

            if (imChatDrawable == null) {
                imChatDrawable = getTintedDrawable(context, R.drawable.ic_im_chat, R.color.colorPrimary);
            }
            imChatTxt.setCompoundDrawablesWithIntrinsicBounds(imChatDrawable, null, null, null);

            wishTxt.setVisibility(View.VISIBLE);
            wishTxt.setTag(authorInfo);
            wishTxt.setOnClickListener(this);

            if (giftDrawable == null) {
                giftDrawable = getTintedDrawable(context, R.drawable.icon_songlliwu, R.color.colorPrimary);
            }
            wishTxt.setCompoundDrawablesWithIntrinsicBounds(null, giftDrawable, null, null);
        }

        // This check runs after the canShowIm decision, so it can hide the IM entry even when
        // canShowIm is true, while the wish entry stays visible.
        if (!ImHelper.shouldShowImInfo(context)) {
            imChatTxt.setVisibility(View.GONE);
        }

        String gender = null;
        // 昵称
        String authorName = "";
        // If authorInfo is null the caught exception leaves gender null, which later selects the
        // default avatar.
        try {
            gender = authorInfo.getAuthorGender();
        } catch (Exception e) {
        }
        // When the author is to be hidden, the row shows a generic name and a gender avatar, and
        // the photo is disabled so it cannot open a profile.
        boolean isMine = PermissionChecker.shouldHideAuthor(context, authorInfo, userId);
        if (isMine) {
            String defaultName = AuthorNameHelper.getDefaultName(context);
            if (UserPrefs.isLoggedIn(context)) {
                // A logged-in viewer sees the default name prefixed with "其他"; a guest sees the
                // default name alone.
                defaultName = "其他" + defaultName;
            }
            authorName = defaultName;
            setAvatarByGender(gender, doctorPhotoImage);
            doctorPhotoImage.setEnabled(false);
        } else {
            doctorPhotoImage.setTag(authorInfo);
            doctorPhotoImage.setOnClickListener(this);
            // Re-enabling is needed because recycled rows may have been disabled by the
            // hidden-author branch.
            doctorPhotoImage.setEnabled(true);

            try {
                authorName = authorInfo.getUserName();
            } catch (Exception e) {
            }
            String defaultImage = null;
            try {
                // Only the "default" key of the head image map is used; a missing map or key falls
                // back to the gender avatar.
                defaultImage = authorInfo.getHeadSpecImageMap().get("default");
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(defaultImage)) {
                setAvatarByGender(gender, doctorPhotoImage);
            } else {
                ImageLoader.getInstance().displayImage(defaultImage, doctorPhotoImage);
            }
        }
        doctorTxt.setText(authorName);
        //      楼层
        int floor = 0;
        try {
            floor = questionReply.getFloor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, floor 3 shows "3楼", while 0, a negative value or a failed read shows
        // nothing.
        String floorDesc = floor > 0 ? (floor + "楼") : "";
        flordTxt.setText(floorDesc);
        /*
         * 问题描述
         */
        String desc = null;
        try {
            // A null content throws inside the try and ends up as the empty string below, so the
            // text view never gets null.
            desc = questionReply.getContent().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }

        // The position tag lets onClick find this reply and open its full content.
        descLongTxt.setTag(position);
        descLongTxt.setText(desc);
        descLongTxt.setOnClickListener(this);
        //      时间
        String time = "";
        try {
            // Any exception while reading or formatting the date, such as a missing date, leaves
            // the time text empty.
            Date date = questionReply.getCreateDate();
            time = dateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        timeTxt.setText(time);


        /**
         * 回复列表
         */
        QuestionReplyCommentRvAdapter adapter = new QuestionReplyCommentRvAdapter(context, userId);
        rvReplyList.setAdapter(adapter);
        rvReplyList.setEnableLoadMore(false);
        rvReplyList.setEnableRefresh(false);
        adapter.setDataList(questionReply.getReplies());
        // The nested list is shown only when there is at least one comment; this also undoes any
        // manual toggle made through the comment icon.
        if (adapter.getDataCount() > 0) {
            rvReplyList.setVisibility(View.VISIBLE);
        } else {
            rvReplyList.setVisibility(View.GONE);
        }

        /*
         * 问卷
         */
        interrogationTableBg.setTag(null);
        if (!PermissionChecker.canViewQuestionnaire(context, getItem(position), userId)) {
            interrogationLayout.setVisibility(View.GONE);
        } else {
            interrogationLayout.setVisibility(View.VISIBLE);
            DiagnoseQuestionnaire questionnaire = getItem(position).getQuestionnaire();
            boolean isAnswerd = false;
            // 是否填写
            try {
                isAnswerd = questionnaire.getAnswerd();
            } catch (Exception e) {
            }
            // For example, title "T" shows "T(已填写)" or "T(未填写)"; a null questionnaire would throw
            // here, so canViewQuestionnaire must only pass rows that have one.
            interrogationTableBg.setText(isAnswerd ? (questionnaire.getTitle() + "(已填写)") : (questionnaire.getTitle() + "(未填写)"));
            // 是否已读
            boolean isDoctorRead = false;
            try {
                isDoctorRead = questionnaire.getDoctorRead();
            } catch (Exception e) {
            }
            if (isAnswerd) {
                // When the questionnaire is answered, the read state replaces the filled label, so
                // "T" answered and unread shows "T(医生未读)".
                interrogationTableBg.setText(isDoctorRead ? (questionnaire.getTitle() + "(医生已读)") : (questionnaire.getTitle() + "(医生未读)"));
            }
            interrogationTableBg.setTag(position);
            interrogationTableBg.setOnClickListener(this);
        }
        /*
         * 点赞、回复
         */
        // 点赞显示权限
        if (PermissionChecker.canShowPraise(authorInfo)) {
            praiseTxt.setVisibility(View.VISIBLE);

            String praiseNum = "";
            try {
                // Appending the count to an empty string turns it into text; if the status is
                // missing the caught exception leaves the label empty.
                praiseNum += questionReply.getStatus().getPraiseNum();
            } catch (Exception e) {
                e.printStackTrace();
            }
            praiseTxt.setText(praiseNum);
        } else {
            praiseTxt.setVisibility(View.GONE);
        }
        // 点赞权限
        if (PermissionChecker.canPraise(context, authorInfo)) {
            // Showing the count and allowing a tap are checked separately, so a count can be
            // visible but disabled, and a disabled view delivers no clicks even if a listener
            // remains from an earlier bind.
            praiseTxt.setEnabled(true);
            praiseTxt.setTag(position);
            praiseTxt.setOnClickListener(this);
        } else {
            // 没点赞权限
            praiseTxt.setEnabled(false);
        }
        // 添加回复列表的展开收起点击监听
        replyListImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvReplyList.setVisibility(rvReplyList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        /*
         * 回复
         */
        replyBtn.setTag(position);
        replyBtn.setOnClickListener(this);
    }

    /**
     * 根据用户性别设置默认头像
     *
     * @param gender    性别
     * @param imageView 图片视图
     */
    private static void setAvatarByGender(String gender, ImageView imageView) {
        // Only the exact strings "male" and "female" choose gendered avatars; null or any other
        // value gets the default.
        if (TextUtils.equals("male", gender)) {
            imageView.setImageResource(R.drawable.photo_account_head_male);
        } else if (TextUtils.equals("female", gender)) {
            imageView.setImageResource(R.drawable.photo_account_head_female);
        } else {
            imageView.setImageResource(R.drawable.photo_account_head_default);
        }
    }

    /**
     * Wish clicks from logged-in users are handed to this listener; when none is set, they do
     * nothing.
     */
    private OnWishListener wishWindowListener;

    public void setOnWishWindowListener(OnWishListener listener) {
        wishWindowListener = listener;

    }

    /**
     * Views with a null tag are ignored; a PostAuthorInfo tag means wish, photo or IM, and an
     * Integer tag means description, questionnaire, praise or reply.
     */
    @Override
    public void onClick(final View v) {
        final PostAuthorInfo authorInfo;
        // tag could be null
        if (v.getTag() != null) {
            int currentViewId = v.getId();
            if (v.getTag() instanceof PostAuthorInfo) {
                authorInfo = (PostAuthorInfo) v.getTag();

                if (currentViewId == R.id.tv_consult_doctor_wish) {
                    // Guests are sent to the login route and nothing else happens.
                    if (!UserPrefs.isLoggedIn(context)) {
                        RouterUtils.getInstance().openUri(RouterPaths.userLogin);
                        return;
                    }
                    // 送心意
                    MedicalWorker medicalWorker = new MedicalWorker();
                    UserBaseInfo baseInfo = new UserBaseInfo();
                    baseInfo.setName(authorInfo.getUserName());

                    EmImage headImage = new EmImage();
                    headImage.setSpecImageMap(authorInfo.getHeadSpecImageMap());

                    baseInfo.setHeadImage(headImage);

                    medicalWorker.setBaseInfo(baseInfo);
                    medicalWorker.setId(authorInfo.getUserId());
                    if (wishWindowListener != null) {
                        wishWindowListener.onWishSelected(medicalWorker);
                    }
                } else if (currentViewId == R.id.doctor_photo) {

                    final String userMark = authorInfo.getMemberMark();
                    final String userType = authorInfo.getUserType();
                    // A "director" member mark takes priority over the user type; any other author
                    // who is not a "doctor" opens nothing.
                    if (TextUtils.equals(userMark, "director")) {
                        // 院长
                        RouterUtils.getInstance().openUri(RouterPaths.medicalDetail + "?medical_worker_id=" + authorInfo.getUserId());
                    } else if (TextUtils.equals(userType, "doctor")) {
                        // 其它医生
                        RouterUtils.getInstance().openUri(RouterPaths.doctorDetail + "?doctor_id=" + authorInfo.getUserId());
                    }
                } else if (currentViewId == R.id.tv_question_im_chat) {
                    if (!UserPrefs.isLoggedIn(context)) {
                        RouterUtils.getInstance().openUri(RouterPaths.userLogin);
                        return;
                    }
                    // IM 聊天
                    if (TextUtils.isEmpty(authorInfo.getUserName())
                            || !PhoneUtil.isMobileNumber(authorInfo.getMobile())) {
                        return;
                    }
                    CCPAppManager.startChattingAction(context, authorInfo.getMobile(), authorInfo.getUserName(), true);
                }
            } else if (v.getTag() instanceof Integer) {
                // The position was stored at bind time, so getItem returns whatever item is now at
                // that index.
                final int position = (Integer) v.getTag();
                final QuestionReply reply = getItem(position);

                if (currentViewId == R.id.tv_desc_long) {
                    // 查看完整描述
                    if (reply == null || TextUtils.isEmpty(reply.getContent())) {
                        // 回复或内容为空则不处理
                        return;

                    }
                    // The full, trimmed content is passed to ContentDetailActivity under its
                    // contentKey extra.
                    Intent intent = new Intent(context, ContentDetailActivity.class);
                    intent.putExtra(ContentDetailActivity.contentKey, reply.getContent().trim());
                    context.startActivity(intent);

                } else if (currentViewId == R.id.interrogation_table_bg) {
                    // 查看、填写问卷
                    String replyID = reply.getId();
                    String templateId = null;
                    try {
                        templateId = reply.getQuestionnaire().getTemplate().getId();
                    } catch (Exception e) {
                    }
                    String questionnaireId = null;
                    try {
                        questionnaireId = reply.getQuestionnaire().getId();
                    } catch (Exception e) {
                    }
                    // The template id is checked before the reply id, so a reply missing both
                    // shows only the questionnaire-incomplete message.
                    if (TextUtils.isEmpty(templateId)) {
                        ToastUtils.show(context, "问卷信息不全！");
                    } else if (TextUtils.isEmpty(replyID)) {
                        ToastUtils.show(context, "楼层作者信息不详！");
                    } else {
                        // 查看者是医生
                        if (!PermissionChecker.isQuestionOwner(context, userId) && PermissionChecker.isDoctor(UserPrefs.getUser(context))) {
                            DoctorReadQuestionnaireAnswersCommand doctorRead = new DoctorReadQuestionnaireAnswersCommand();
                            doctorRead.setUserId(userId);
                            doctorRead.setQuestionnaireId(questionnaireId);
                            PostEngine.requestObject(QuestionApi.doctorReadQuestionnaireAnswers, doctorRead, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO response) {

                                }

                                @Override
                                public void onFailed(JSONResultO response) {
                                    ToastUtils.show(context, response.getMessage());
                                }
                            });
                        }
                        // The questionnaire screen receives the reply id, the template id and
                        // userId under these fixed extra keys.
                        Intent diaIntent = new Intent();
                        diaIntent.setClass(context, ConsultTableActivity.class);
                        diaIntent.putExtra("DIAGNOSE_QUESTIONREPLAYID_KEY", replyID);
                        diaIntent.putExtra("DIAGNOSE_TEMPLATEID_KEY", templateId);
                        diaIntent.putExtra("DIAGNOSE_QUESTION_KEY", userId);
                        context.startActivity(diaIntent);
                    }
                } else if (currentViewId == R.id.tv_question_praise_num) {
                    // 信息齐全才能点赞
                    if (reply.getStatus() == null
                            || reply.getStatus().getPraiseNum() == null) {
                        ToastUtils.show(context, "信息不全!");
                        return;
                    }

                    final TextView practiceText = (TextView) v;
                    // The tapped count grows to 1.5 times its size around its center over 300 ms
                    // as feedback.
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(300);
                    v.startAnimation(animation);

                    // The displayed count changes before the request: with 10 praises already
                    // given by this viewer it shows 9 and cancels, otherwise it shows 11.
                    int praiseNum = reply.getStatus().getPraiseNum();
                    if (reply.getStatus().getPraise() != null
                            && reply.getStatus().getPraise()) {
                        praiseNum -= 1;
                    } else {
                        praiseNum += 1;
                    }

                    practiceText.setText(String.valueOf(praiseNum));

                    // 点赞
                    PraiseReplyCommand praiseCmd = new PraiseReplyCommand();
                    praiseCmd.setReplyId(reply.getId());
                    // 已点赞则为取消
                    praiseCmd.setCancel(reply.getStatus().getPraise());

                    // Guests praise under the device id that getCurrentUserId returns, so they can
                    // still send the request.
                    String curUserId = getCurrentUserId();
                    if (!TextUtils.isEmpty(curUserId)) {
                        praiseCmd.setUserId(curUserId);
                    }
                    PostEngine.requestObject(QuestionApi.praiseReply, praiseCmd, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO response) {
                            // On success the model is changed by the same rule as the optimistic
                            // text, so 10 with praise true is stored as 9 with praise false,
                            // matching what is already shown without a rebind.
                            QuestionReplyStatus status = reply.getStatus();
                            boolean isPraised = false;
                            try {
                                isPraised = status.getPraise();
                            } catch (Exception e) {
                            }
                            int praiseNum = status.getPraiseNum();
                            if (isPraised) {
                                praiseNum--;
                            } else {
                                praiseNum++;
                            }
                            status.setPraiseNum(praiseNum);
                            status.setPraise(!isPraised);
                            reply.setStatus(status);
                        }

                        @Override
                        public void onFailed(JSONResultO response) {
                            ToastUtils.show(context, response.getMessage());
                            // On failure the model has not changed, so rebinding restores the
                            // count shown before the tap.
                            notifyDataSetChanged();
                        }
                    });
                } else if (currentViewId == R.id.img_question_reply) {
                    // 回复
                    if (!PermissionChecker.isQuestionOwner(context, userId) && !PermissionChecker.isDoctor(UserPrefs.getUser(context))) {
                        ToastUtils.show(context, "只有用户本人和医生才可以回复");
                        return;
                    }

                    // Each tap creates a new dialog and stores it and its edit text in fields,
                    // which the submit callback reads later to hide the keyboard and dismiss it.
                    replyDialog = new Dialog(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View view = inflater.inflate(R.layout.activity_edit_consult_dialog, null);
                    replyEditText = view.findViewById(R.id.edit_content);
                    Button submitBtn = view.findViewById(R.id.submit_ok);
                    replyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    replyDialog.setContentView(view);
                    replyDialog.show();

                    submitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String content = replyEditText.getText().toString();
                            // An empty input shows the please-input message and leaves the dialog
                            // open.
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.show(context, context.getResources().getString(R.string.please_input_consult));
                                return;
                            }
                            if (reply != null) {
                                CreateReplyReplyCommand command = new CreateReplyReplyCommand();
                                command.setQuestionReplyId(reply.getId());
                                // The reply is sent under the logged-in user's id, or the device
                                // id for a guest.
                                command.setUserId(getCurrentUserId());
                                command.setContent(content);
                                PostEngine.requestObject(QuestionApi.createReplyReply, command, new NetResponseListener() {
                                    @Override
                                    public void onSuccess(JSONResultO response) {
                                        // Only a parsed reply closes the dialog; a success with no
                                        // object leaves the dialog open and the data unchanged.
                                        QuestionReply questionReply = response.getObject(QuestionReply.class);
                                        if (questionReply != null) {
                                            // 收起键盘
                                            InputMethodManager inputMethodManager =
                                                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                                            inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
                                            replyDialog.dismiss();
                                            List<QuestionReply> replies = reply.getReplies();
                                            // A reply with no comment list yet gets a new list, so
                                            // the first comment can be stored.
                                            if (replies == null) {
                                                replies = new ArrayList<>();
                                            }
                                            replies.add(questionReply);
                                            reply.setReplies(replies);

                                            // Rebinding builds a fresh nested adapter from the
                                            // updated list, which makes the new comment visible.
                                            notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailed(JSONResultO response) {
                                        ToastUtils.show(context, response.getMessage());
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the logged-in user's id, or the device id from DeviceIdUtils for a guest, so praise
     * and reply requests always carry an id.
     */
    final String getCurrentUserId() {
        if (UserPrefs.isLoggedIn(context)) {
            return UserPrefs.getUser(context).getId();
        }

        return DeviceIdUtils.getDeviceId(context);
    }

    /**
     * Implemented by the host to open the wish window for the doctor built in onClick.
     */
    public interface OnWishListener {
        void onWishSelected(MedicalWorker medicalWorker);
    }
}
