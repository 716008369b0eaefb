/*
 * Shows one free consultation question in a header above a paged list of its replies, and lets the
 * viewer reply, attach a diagnosis questionnaire template, collect or uncollect the question, or
 * open the edit screen. Pull-to-refresh calls loadQuestion, whose success binds the header through
 * bindQuestion and then loads reply page 1 through loadReplies. Load-more asks for the page after
 * pageNo. The two loading flags are shared by both requests, and the list's loading indicator is
 * finished only once neither request is in flight. The template chosen in DiagnoseActivity is kept
 * in fields until the next successful reply clears it.
 */
package com.calvera.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.ContentDetailActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IBaseAdapter;
import com.calvera.question.PermissionChecker;
import com.calvera.question.QuestionApi;
import com.calvera.question.R;
import com.calvera.question.adapter.QuestionReplyRvAdapter;
import com.calvera.question.model.command.user.CollectQuestionCommand;
import com.calvera.question.model.command.user.CreateQuestionReplyCommand;
import com.calvera.question.model.command.user.diagnose.CreateDiagnoseQuestionnaireCommand;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.entity.QuestionReply;
import com.calvera.question.model.qo.QuestionQO;
import com.calvera.question.model.qo.QuestionReplyQO;
import com.fendarel.RouterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户资讯详情
 *
 */

public class ConsultEditListActivity extends BaseActivity {

    /**
     * 问诊界面请求码
     */
    static int diagnoseRequestCode = 18;
    /**
     * Question title in the header; bindQuestion also makes it clickable to show the full title
     * text.
     */
    TextView titleText;
    ImageView collectButton;
    /**
     * Holds the command object from the last successful collect response; its cancel flag sets the
     * button icon.
     */
    CollectQuestionCommand collectCommand;


    /**
     * Header inflated with no parent and added to the reply list; it stays hidden while the
     * question is loading or failed.
     */
    private LinearLayout headerView;
    private TextView replyCountText;
    private TextView timeText;
    private TextView contentText;
    private RoundImageView userPhoto;

    private TextView authorNameText;
    private TextView ageText;
    private TextView sexText;
    private ImageView firstImage;

    /**
     * 返回顶部按钮
     */
    ImageButton replyUpButton;
    /**
     * 新建的回复
     */
    private QuestionReply createdReply;

    /**
     * 回复输入框容器
     */
    private View replyInputContainer;
    /**
     * Reply text box; an empty value blocks sending, and it is cleared after a successful reply.
     */
    private EditText replyInput;
    /**
     * 发送按钮
     */
    private ImageView sendButton;

    /**
     * 问诊单按钮
     */
    private ImageView questionnaireButton;

    /**
     * Label showing the chosen questionnaire template; it is visible only while templateId is
     * non-empty.
     */
    private TextView templateText;
    /**
     * 问诊模板id
     */
    private String templateId;
    /**
     * 问诊模板name
     */
    private String templateName;

    /**
     * 回复列表控件
     */
    IRecyclerView replyList;
    /**
     * 回复列表适配器
     */
    QuestionReplyRvAdapter replyAdapter;


    /**
     * 当前查看的问题id
     */
    String questionId = null;
    /**
     * 收藏请求是否为取消收藏
     */
    boolean cancelCollect = false;

    /**
     * 页码从1开始
     */
    int pageNo = 1;

    /**
     * Number of replies asked for per page; it is sent as the page size of every reply query.
     */
    int pageSize = 10;

    /**
     * Set from the server's last-page flag; loadReplies resets it to true for page 1, and it is
     * passed to the list when loading ends.
     */
    boolean hasMorePages = true;

    /**
     * True while a reply page request is in flight; together with loadingQuestion it decides when
     * the list's loading state may end.
     */
    boolean loadingReplies = false;
    /**
     * Question last loaded from the server; it stays null until the first load succeeds, and
     * loadReplies uses null to load the question first.
     */
    Question question;
    /**
     * Guards loadQuestion so a second refresh doesn't start a parallel question request.
     */
    private boolean loadingQuestion = false;
    /**
     * Formats the question's creation date as year-month-day for the header.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Without a question id the screen closes at once; otherwise it wires the header, input bar
     * and reply list, and the first data load starts from the list's auto-refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_edit_bbs_list);
        showTitleBack();
        setTitle("免费咨询");


        // The id comes only from the launching intent; every later query is built from it.
        questionId = getIntent().getStringExtra("question_id");
        if (TextUtils.isEmpty(questionId)) {
            toast("未获取到免费咨询id");
            finish();
        } else {
            // Button that jumps back to the top; the scroll listener below shows it only when the
            // first visible item index is above 0.
            replyUpButton = findViewById(R.id.img_question_reply_up);
            replyUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyList.scrollToItem(0);
                    replyUpButton.setVisibility(View.GONE);
                }
            });

            /**
             * 用户信息，时间，标题，回复数布局文件
             */
            headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_consult_edit_bbs_list_head, null);
            // Hidden until loadQuestion succeeds, so empty header fields are never shown.
            headerView.setVisibility(View.GONE);
            titleText = headerView.findViewById(R.id.consult_tile);
            authorNameText = headerView.findViewById(R.id.question_tv_author_name);
            collectButton = headerView.findViewById(R.id.collect_photo);
            // Collecting needs a login; a guest gets a toast, and toggleCollect checks the login
            // again itself.
            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkLogin()){
                        toggleCollect();
                    }else {
                        toast("请先登录!");
                    }
                }
            });
            userPhoto = headerView.findViewById(R.id.user_photo);
            firstImage = headerView.findViewById(R.id.image_id_1);
            sexText = headerView.findViewById(R.id.sex_txt);
            ageText = headerView.findViewById(R.id.age_txt);
            timeText = headerView.findViewById(R.id.time_txt);
            replyCountText = headerView.findViewById(R.id.reply_txt);
            contentText = headerView.findViewById(R.id.content);

            replyInput = findViewById(R.id.edt_question_reply_content);
            templateText = findViewById(R.id.tv_question_reply_template);
            replyInputContainer = findViewById(R.id.container_question_reply_input);
            sendButton = findViewById(R.id.img_question_reply_send);
            questionnaireButton = findViewById(R.id.img_question_reply_questionnaire);
            // Opens DiagnoseActivity for a result under diagnoseRequestCode (18); the chosen
            // template comes back in onActivityResult.
            questionnaireButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PermissionChecker.canCreateQuestionnaire(ConsultEditListActivity.this, question)) {
                        Intent intent = new Intent(ConsultEditListActivity.this, DiagnoseActivity.class);
                        startActivityForResult(intent, diagnoseRequestCode);
                    } else {
                        toast(getResources().getString(R.string.no_permissions));
                    }
                }
            });
            // The send button triggers sendReply, which disables the button until the server
            // answers.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendReply();
                }
            });


            // The header is added to the list before the adapter is set, so it is shown above the
            // reply rows.
            replyList = findViewById(R.id.rv_question_reply_list);
            //add  head view
            replyList.addHeaderView(headerView);

            // Refresh reloads the whole question, which then reloads page 1; load-more asks for
            // the page after the last one requested, e.g. pageNo 2 asks for page 3.
            replyList.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
                @Override
                public void onRefresh() {
                    loadQuestion();
                }

                @Override
                public void onLoadMore() {
                    loadReplies(pageNo + 1);
                }
            });
            // When a new adapter is created, autoRefresh starts the first load through the refresh
            // listener above.
            if (replyAdapter == null) {
                replyAdapter = new QuestionReplyRvAdapter(this);
                replyList.setAdapter(replyAdapter);
                replyList.autoRefresh();
            } else {
                replyList.setAdapter(replyAdapter);
            }
            // Choosing a medical worker in a reply row opens the doctor-wish route, passing that
            // worker as JSON.
            replyAdapter.setOnWishWindowListener(new QuestionReplyRvAdapter.OnWishListener() {
                @Override
                public void onWishSelected(MedicalWorker medicalWorker) {
                    Intent intent = new Intent();
                    intent.putExtra("target_medical_worker_data", JsonUtils.toJson(medicalWorker));
                    RouterUtils.getInstance().openUri(RouterPaths.doctorWish, intent);
                }
            });
            replyList.addOnScrollItemListener(new BaseRefreshAndLoadRecyclerView.OnScrollItemListener() {
                @Override
                public void onScrollItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (firstVisibleItem > 0) {
                        replyUpButton.setVisibility(View.VISIBLE);
                    } else {
                        replyUpButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 编辑
     */
    @Override
    protected void onTitleRightClicked() {
        // Passes the loaded question to the edit screen as JSON under the "question" key; the edit
        // action is shown only after bindQuestion confirms edit permission.
        Intent intent = new Intent(ConsultEditListActivity.this,ConsultEditActivity.class);
        Bundle bundle = new Bundle();
        String jsonStr = JsonUtils.toJson(question);
        bundle.putString("question", jsonStr);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only results for the diagnose request code are handled; a cancelled pick (null data) clears
     * any earlier template choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == diagnoseRequestCode) {
            if (data == null) {
                templateId = "";
                templateName = "";
            } else {
                templateId = data.getStringExtra("template_id");
                templateName = data.getStringExtra("template_name");
            }
            // An empty template id hides and clears the label; otherwise it shows the template
            // name, e.g. "您已选中" followed by the name.
            if (TextUtils.isEmpty(templateId)) {
                templateText.setVisibility(View.GONE);
                templateText.setText("");
            } else {
                templateText.setVisibility(View.VISIBLE);
                templateText.setText("您已选中" + templateName);
            }
        }
    }

    /**
     * Fetches the question with its images, collect status and reply users as a single result,
     * then binds it and starts reply loading; a failed or empty result closes the screen.
     */
    final void loadQuestion() {
        /**
         * 防止重复请求
         */
        if (!loadingQuestion) {
            QuestionQO qo = new QuestionQO();
            qo.setId(questionId);
            qo.setFetchImages(true);
            qo.setFetchCollectStatus(true);
            qo.setFetchReplyUsers(true);
            qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
            qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            // A missing user or user id throws and is caught, so guests send the query without a
            // login user id.
            String userId = null;
            try {
                userId = this.user.getId().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(userId)) {
                qo.setLoginUserId(userId);
            }
            // The header is hidden and the flag set before the request, so a refresh never shows
            // the old header during a reload.
            headerView.setVisibility(View.GONE);
            loadingQuestion = true;
            PostEngine.requestObject(QuestionApi.queryQuestion, qo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO so) {
                    // The flag is cleared before updateReplyListState, so the list can finish
                    // loading if no reply request is running.
                    ConsultEditListActivity.this.loadingQuestion = false;
                    updateReplyListState();
                    ConsultEditListActivity.this.question = so.getObject(Question.class);
                    // A null question means the server returned nothing for this id, so the screen
                    // tells the user and closes.
                    if (ConsultEditListActivity.this.question == null) {
                        toast("该咨询已不存在!");
                        finish();
                    } else {
                        bindQuestion(ConsultEditListActivity.this.question);
                        if (question != null) {
                            loadReplies(1);
                            headerView.setVisibility(View.VISIBLE);
                        } else {
                            headerView.setVisibility(View.GONE);
                        }
                    }
                }

                // Any failure closes the screen after showing the server message, since there is
                // no question to show.
                @Override
                public void onFailed(JSONResultO so) {
                    ConsultEditListActivity.this.loadingQuestion = false;
                    toast(so.getMessage());
                    headerView.setVisibility(View.GONE);
                    finish();
                }
            });
        }
    }

    /**
     * Ends the list's refresh or load-more state only when neither the question nor a reply page
     * is still loading, passing whether more pages exist.
     */
    final void updateReplyListState() {

        if (!loadingReplies && !loadingQuestion) {
            replyList.onLoadComplete(hasMorePages);
        }
    }

    /**
     * A logged-in user is identified by account id; otherwise the device id stands in for replies
     * and collects.
     */
    final String currentUserId() {
        return checkLogin() ? getCurrentUser().getId() : DeviceIdUtils.getDeviceId(this);
    }

    /**
     * 医生回复
     */
    public final void sendReply() {
        // Checks run in order: empty text, then reply permission; a request is built only if both
        // pass.
        if (replyInput != null && TextUtils.isEmpty(replyInput.getText())) {
            toast("请填写回复信息!");
        } else if (!PermissionChecker.canReply(this, question)) {
            toast(getResources().getString(R.string.no_permissions));
        } else {
            // The reply is tied to the loaded question's id and the current user or device id.
            CreateQuestionReplyCommand c = new CreateQuestionReplyCommand();
            String content = replyInput.getText().toString();
            String questionId = question.getId();
            c.setContent(content);
            c.setUserId(this.currentUserId());
            c.setQuestionId(questionId);

            // 选中问诊单模板时携带模板参数
            if (PermissionChecker.canCreateQuestionnaire(this, question) && !TextUtils.isEmpty(templateId)) {
                // A questionnaire is attached only when the user may create one and a template was
                // picked in DiagnoseActivity.
                CreateDiagnoseQuestionnaireCommand createDiagnoseQuestionnaireCommand = new CreateDiagnoseQuestionnaireCommand();
                createDiagnoseQuestionnaireCommand.setTemplateId(templateId);
                c.setCreateDiagnoseQuestionnaireCommand(createDiagnoseQuestionnaireCommand);
            }
            // Disabling the button until onSuccess or onFailed stops a double tap from sending the
            // same reply twice.
            sendButton.setEnabled(false);
            PostEngine.requestObject(QuestionApi.createReply, c, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO so) {
                    sendButton.setEnabled(true);
                    // The created reply from the response is kept and appended to the list without
                    // reloading.
                    createdReply = so.getObject(QuestionReply.class);

                    toast("回复成功!");
                    // 刷新列表：新回复追加到末尾
                    IBaseAdapter adapter = replyAdapter;
                    // The adapter's list may still be null if no page has loaded, so it is created
                    // before inserting at its end.
                    if (adapter.dataList == null) {
                        adapter.dataList = new ArrayList<>();
                    }
                    // Inserting at the current size appends the reply; this matches the ascending
                    // create-date order used by loadReplies.
                    adapter.insertItem(adapter.dataList.size(), createdReply);
                    replyInput.setText("");
                    replyInput.setHint(getResources().getString(R.string.reply_again));
                    // 收缩软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the input's window token after the text is
                    // cleared.
                    imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
                    // 清空模板数据
                    templateId = "";
                    // The template applies to one reply only, so its id, name and label are reset
                    // after each successful send.
                    templateName = "";
                    templateText.setText("");
                    templateText.setVisibility(View.GONE);

                    // Scrolls to the last reply index, e.g. 5 replies scroll to index 4, so the
                    // new reply is shown.
                    replyList.scrollToItem(replyAdapter.getDataCount() - 1);
                }

                @Override
                public void onFailed(JSONResultO so) {
                    // The button is enabled again on failure so the kept text can be resent.
                    sendButton.setEnabled(true);
                    toast(so.getMessage());
                }
            });
        }
    }

    /**
     * Sets the title-bar edit action, the input bar and the questionnaire button from permission
     * checks, then fills each header field. Each read is wrapped in try/catch so a missing nested
     * value leaves a default instead of stopping the bind.
     */
    private void bindQuestion(Question question) {
        boolean status = false;
        // 编辑按钮
        if (PermissionChecker.canEdit(this, question)) {
            setTitleRight("编辑");
        } else {
            hideTitleRightText();
        }

        // 对话内容输入
        if (PermissionChecker.canReply(this, question)) {
            replyInputContainer.setVisibility(View.VISIBLE);
        } else {
            replyInputContainer.setVisibility(View.GONE);
        }

        // 问诊单按钮
        if (PermissionChecker.canCreateQuestionnaire(this, question)) {
            questionnaireButton.setVisibility(View.VISIBLE);
        } else {
            questionnaireButton.setVisibility(View.GONE);
        }

        // The asker's user id is given to the reply adapter only when present, so an earlier value
        // is kept otherwise.
        String askerId = null;
        try {
            askerId = this.question.getAuthorInfo().getUserId();
        } catch (Exception ignored) {

        }
        if (!TextUtils.isEmpty(askerId)) {
            replyAdapter.userId = askerId;
        }

        // The name falls back from nickname to user name; a null name throws on trim and moves to
        // the next choice, and "游客" is left if both fail.
        String authorString = "游客";
        try {
            authorString = question.getAuthorInfo().getUserNickName().trim();
        } catch (final Exception exception) {
            try {
                authorString = question.getAuthorInfo().getUserName().trim();
            } catch (final Exception eexception) {

            }
        }
        /**
         * 设置发问人的姓名
         */
        authorNameText.setText(authorString);
        /**
         * 发问人的年龄
         */
        int age = 0;
        // An age of 0 or below, or one that can't be read, shows an empty field.
        try {
            age = question.getAge();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (age > 0) {
            ageText.setText(String.valueOf(age));
        } else {
            ageText.setText("");
        }

        String gender = null;
        try {
            gender = question.getGender();
        } catch (Exception ignored) {

        }
        String gendertext = "";
        // Only the exact values "female" and "male" map to a label; any other value leaves the
        // field empty.
        if (TextUtils.equals(gender, "female")) {
            gendertext = "女";
        } else if (TextUtils.equals(gender, "male")) {
            gendertext = "男";
        }
        sexText.setText(gendertext);

        // Uses the "default" entry of the author's head image map; if it is absent, a placeholder
        // matching the gender is shown.
        String headSpecImage = null;
        try {
            headSpecImage = question.getAuthorInfo().getHeadSpecImageMap().get("default");
        } catch (Exception ignored) {

        }
        if (TextUtils.isEmpty(headSpecImage)) {
            ImageView headImageView = userPhoto;
            if (TextUtils.isEmpty(gender)) {
                gender = ConsultEditListActivity.this.question.getGender();
            }
            if (TextUtils.equals("female", gender)) {
                headImageView.setImageResource(R.drawable.photo_account_head_female);
            } else if (TextUtils.equals("male", gender)) {
                headImageView.setImageResource(R.drawable.photo_account_head_male);
            } else {
                headImageView.setImageResource(R.drawable.photo_account_head_default);
            }
        } else {
            ImageLoader.getInstance().displayImage(headSpecImage, userPhoto);
        }
        /**
         * 咨询的问题
         */
        String bigTitle = "暂无标题";
        try {
            bigTitle = question.getContent().getTitle().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleText.setText(bigTitle);
        // Tapping the title opens ContentDetailActivity with the full trimmed title text, useful
        // when the header cuts it short.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsultEditListActivity.this, ContentDetailActivity.class);
                intent.putExtra(ContentDetailActivity.contentKey, titleText.getText().toString().trim());
                startActivity(intent);

            }
        });
        /**
         * 提问的时间
         */
        String dateString = "";
        // A null creation date makes format throw, which is caught and leaves the time field
        // empty.
        try {
            Date date = question.getCreateDate();
            dateString = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeText.setText(dateString);
        /**
         * 回复的数量
         */
        int replyCount = -1;
        // -1 marks a count that couldn't be read, and it shows as empty text; a count of 3 shows
        // as "3条回复".
        try {
            replyCount = question.getStatus().getReplyNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String replyCountString = "";
        if (replyCount >= 0) {
            replyCountString = replyCount + "条回复";
        }
        replyCountText.setText(replyCountString);
        /**
         * 提问的内容
         */
        String contentString = "null";

        // The situation text stays as the literal string "null" when it is missing.
        try {
            contentString = question.getContent().getSituation().trim();
        } catch (Exception e) {

        }
        contentText.setText(contentString);
        /**
         * 给个照片
         */
        List<Image> imageInfos = new ArrayList<>();
        // Only images with a non-empty "default" URL are kept; if the image list is missing the
        // empty list is used and nothing is shown.
        List<String> imageUrls = new ArrayList<>();
        try {
            imageInfos = question.getImages();
        } catch (Exception e) {
        }
        for (int i = 0; i < imageInfos.size(); i++) {
            String url = null;
            try {
                url = imageInfos.get(i).getSpecImageMap().get("default").trim();
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(url)) {
                imageUrls.add(url);
            }
        }
        ViewGroup imageContainer = findViewById(R.id.image_view_linelayout);
        // The container is emptied first so a refresh doesn't stack a second copy of the images.
        imageContainer.removeAllViews();
        ImageView[] imageviews = new ImageView[imageUrls.size()];
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView newimage = new ImageView(this);
            // Each new ImageView copies the layout params of the template image in the header, so
            // all images are the same size.
            newimage.setLayoutParams(firstImage.getLayoutParams());
            imageviews[i] = newimage;
            String imageUrl = imageUrls.get(i);
            ImageLoader.getInstance().displayImage(imageUrl, newimage);
            // Each image is tagged with its index, but the click opens the gallery with the whole
            // URL list.
            newimage.setTag(i);

            newimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                    intent.putExtra(GalleryActivity.urlsKey, imageUrls.toArray(new String[]{}));
                    startActivity(intent);
                }
            });
            imageContainer.addView(newimage);
        }
        /**
         * 设置收藏状态
         */
        try {
            status = question.getStatus().getCollect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The icon and cancelCollect follow the server's collect status, so a tap on a collected
        // question sends a cancel.
        if (status) {
            collectButton.setImageResource(R.drawable.ic_favorite_primary_selected);
        } else {
            collectButton.setImageResource(R.drawable.shoucang_unpressde);
        }
        // 已收藏时再点为取消收藏
        cancelCollect = status;
    }

    /**
     * Loads one page of replies for the current question; if the question isn't loaded yet,
     * loading it comes first and that load asks for page 1 itself.
     */
    private void loadReplies(int targetPageNo) {
        if (question == null) {
            loadQuestion();
        } else {
            boolean fetchQuestionnaire = PermissionChecker.canCreateQuestionnaire(this, question) || PermissionChecker.canEdit(this, question);
            // Page 1 is a fresh start, so any earlier last-page state is forgotten.
            if (targetPageNo == 1) {
                hasMorePages = true;
            }
            // Once the last page has arrived, load-more just ends the list's loading state without
            // a request.
            if (!hasMorePages) {
                updateReplyListState();
            } else {
                // pageNo is moved forward only when a request is really sent, so the next
                // load-more asks for the page after this one.
                pageNo = targetPageNo;
                QuestionReplyQO qo = new QuestionReplyQO();
                QuestionQO questionQO = new QuestionQO();
                questionQO.setId(questionId);
                qo.setQuestionQO(questionQO);
                qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                qo.setPageSize(pageSize);
                qo.setPageNo(pageNo);

                qo.setNotReplyReply("true");
                qo.setFetchQuestionnaire(true);
                qo.setFetchPraiseStatus(true);
                qo.setNotReplyReply("true");

                qo.setFetchReplies(true);
                // Replies come oldest first, so later pages and newly sent replies both belong at
                // the end of the list.
                qo.setOrderByCreateDate(BaseQO.ORDER_ASC);

                // This later call decides the questionnaire flag: it is fetched only for users
                // allowed to create questionnaires or edit the question.
                qo.setFetchQuestionnaire(fetchQuestionnaire);
                loadingReplies = true;


                PostEngine.requestObject(QuestionApi.queryReplies, qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO so) {
                        loadingReplies = false;
                        PaginationO po = so.getObject(PaginationO.class);

                        // hasMorePages is updated before the list state ends, so the list knows
                        // whether to offer more loading.
                        hasMorePages = !po.isLastPage();
                        List<QuestionReply> replies = po.getList(QuestionReply.class);
                        // Page 1 replaces the adapter's data and later pages are appended; pageNo
                        // here is the page this request asked for.
                        if (pageNo > 1) {
                            replyAdapter.appendDataList(replies);
                        } else {
                            replyAdapter.setDataList(replies);
                        }
                        updateReplyListState();
                    }

                    @Override
                    public void onFailed(JSONResultO so) {
                        // The flag is cleared and the list told of the failure, so the same
                        // load-more can be tried again.
                        loadingReplies = false;
                        toast(so.getMessage());
                        replyList.onLoadFailed();
                    }
                });
            }
        }
    }

    /**
     * Does nothing until the question is loaded, and sends guests to login instead of sending a
     * request.
     */
    private void toggleCollect() {
        if (question != null) {
            if (!checkLogin()) {
                toLogin();
            } else {
                String questionId = question.getId();
                CollectQuestionCommand c = new CollectQuestionCommand();
                c.setQuestionId(questionId);
                c.setUserId(this.currentUserId());
                // cancelCollect is true when the question is already collected, so the same tap
                // cancels instead of collecting again.
                c.setCancel(cancelCollect);
                PostEngine.requestObject(QuestionApi.collectQuestion, c, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO so) {
                        collectCommand = so.getObject(CollectQuestionCommand.class);
                        // The next action is the opposite of what the server confirmed: after a
                        // collect (cancel false) the next tap cancels, and the icon follows that
                        // result.
                        cancelCollect = !collectCommand.getCancel();
                        if (collectCommand.getCancel()) {
                            collectButton.setImageResource(R.drawable.shoucang_unpressde);
                            toast(getResources().getString(R.string.collection_cancel));
                        } else {
                            toast(getResources().getString(R.string.collection_success));
                            collectButton.setImageResource(R.drawable.ic_favorite_primary_selected);
                        }

                    }

                    @Override
                    public void onFailed(JSONResultO so) {
                        // On failure cancelCollect and the icon are left unchanged, so the user
                        // can simply tap again.
                        toast(so.getMessage());
                    }
                });
            }
        }
    }

}
