/*
 * Loads a questionnaire, shows it in a way that depends on who is viewing, lets the viewer fill it
 * in and attach images, and submits the answers. onCreate wires the views and asks the presenter
 * to load the questionnaire using the template and reply ids from the Intent.
 * QuestionnaireLoadListener stores the result, calls showQuestionnaire to set the title, buttons
 * and images for the viewer's role, and then binds the table. Pressing send validates every answer
 * into commands, uploads any attached images through PostEngine, and then submits through the
 * presenter. Images picked in the selector come back through onActivityResult into the adapter's
 * list, which showAnswerImages also fills.
 */
package com.calvera.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.image_selector.ImageSelector;
import com.calvera.baseresource.common.photoview.PhotoViewer;
import com.calvera.question.PermissionChecker;
import com.calvera.question.R;
import com.calvera.question.presenter.ConsultTablePresenter;
import com.calvera.question.presenter.ConsultTablePresenter2;
import com.calvera.question.presenter.view.ConsultTableView;
import com.calvera.question.adapter.ConsultTableAdapter;
import com.calvera.question.model.command.user.diagnose.CreateDiagnoseAnswerCommand;
import com.calvera.question.model.command.user.diagnose.SubmitQuestionnaireAnswersCommand;
import com.calvera.question.model.entity.diagnose.DiagnoseAnswerOption;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaire;
import com.calvera.question.view.answer.AnswerHolder;
import com.calvera.question.view.ConsultTableAnswers;
import com.calvera.question.view.ConsultTableUiEx;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;

/**
 * 问卷调查
 *
 */
public class ConsultTableActivity extends BaseActivity implements View.OnClickListener, ConsultTableView {

    /**
     * 调查表
     */
    ConsultTableUiEx consultTable;
    /**
     * 发送按钮
     */
    Button sendButton;
    /**
     * 选择上传图片布局
     */
    LinearLayout chooseLayout;
    /**
     * 查看图片
     */
    ImageView showImageView;
    /**
     * 医生问卷调查表
     */
    DiagnoseQuestionnaire questionnaire;
    /**
     * 问卷开放方式
     */
    RadioGroup permissionGroup;
    /**
     * 图片适配器
     */
    ConsultTableAdapter imageAdapter;
    /**
     * 查看图片
     */
    private LinearLayout imagesLayout;
    private RecyclerView imagesRecycler;
    /**
     * Links the ImageSelector launch in onClick to the result check in onActivityResult; both must
     * use this same value.
     */
    private final int imageRequestCode = 0x10;
    /**
     * Declared as the base presenter type but built as ConsultTablePresenter2 in onCreate. It both
     * loads the questionnaire and submits the answers.
     */
    private ConsultTablePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consult_table);

        showTitleBack();
        setTitleText("问卷调查");

        consultTable = findViewById(R.id.ctTable);
        imagesLayout = findViewById(R.id.llImages);
        chooseLayout = findViewById(R.id.llChoose);
        sendButton = findViewById(R.id.btSend);
        sendButton.setOnClickListener(this);
        showImageView = findViewById(R.id.ivShowImage);
        showImageView.setOnClickListener(this);
        permissionGroup = findViewById(R.id.rgChoose);
        imagesRecycler = findViewById(R.id.rvImages);
        imageAdapter = new ConsultTableAdapter(this);
        // Attached images scroll horizontally in a single row.
        imagesRecycler.setLayoutManager(new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
        ));
        imagesRecycler.setAdapter(imageAdapter);
        // Click handler for images picked in this session. showAnswerImages replaces it with
        // AnswerImagesClickListener whenever the loaded answers carry an image list.
        imageAdapter.setOnTableItemClickListener(new PermittedImageClickListener(this));
        presenter = new ConsultTablePresenter2(this);
        // The presenter gets the user before any load call is made on it.
        presenter.setUser(getCurrentUser());
        // 接收从跳转页获取的参数
        String templateId = getIntent().getStringExtra("DIAGNOSE_TEMPLATEID_KEY");
        String questionReplayId = getIntent().getStringExtra("DIAGNOSE_QUESTIONREPLAYID_KEY");
        // questionId is compared with the current user id or device id in showQuestionnaire and is
        // passed on to consultTable.bind.
        questionId = getIntent().getStringExtra("DIAGNOSE_QUESTION_KEY");
        // Both ids are required. If either is null or empty, only a toast is shown and the
        // questionnaire field stays null, so the table is never bound.
        if (!TextUtils.isEmpty(templateId) && !TextUtils.isEmpty(questionReplayId)) {
            showProgressDialog();
            // QuestionnaireLoadListener dismisses this progress dialog on both success and failure.
            presenter.loadQuestionnaire(templateId, questionReplayId, new QuestionnaireLoadListener(this));
        } else {
            toast("templateId为空或questionReplyId为空");
        }
    }

    /**
     * 根据当前用户的身份显示问卷
     */
    void showQuestionnaire() {
        // A null result from the load leaves only the generic title.
        if (questionnaire == null) {
            setTitleText("问卷");
        } else {
            // 获取当前登录用户id
            String userType = getCurrentUser().getUserType();
            String pwCurrentUserId = getCurrentUser().getId();
            String deviceId = DeviceIdUtils.getDeviceId(this);
            // 获取问题创建者id
            String uniqueId = questionnaire.getQuestionReply().getAuthorInfo().getUserId();
            // 已登录的情况下
            // 提问人进入
            if (!TextUtils.isEmpty(userType)) {
                // The viewer whose id equals questionId can edit until the doctor has read the
                // answers. For example, if the questionnaire is answered and doctorRead is false,
                // the title becomes title+"(医生未读)", the send button shows and long-press removal
                // is enabled. If doctorRead is true, the title gets "(医生已读)" and send and the
                // picker are hidden.
                if (!TextUtils.isEmpty(pwCurrentUserId) && pwCurrentUserId.equals(questionId)) {
                    String postfix = "";
                    // 医生是否已读
                    if (questionnaire.getDoctorRead()) {
                        sendButton.setVisibility(View.GONE);
                        showImageView.setVisibility(View.GONE);
                    } else {
                        bindRemoveOnLongClick();
                        sendButton.setVisibility(View.VISIBLE);
                    }
                    if (questionnaire.getAnswerd()) {
                        postfix = questionnaire.getDoctorRead() ? "(医生已读)" : "(医生未读)";
                    }
                    setTitleText(questionnaire.getTitle() + postfix);
                    String showPermission = questionnaire.getAnswerShowPermission();
                    // Restores the saved visibility choice. Any other value leaves the group
                    // unchecked, so send will ask for a choice.
                    if ("all_doctor".equals(showPermission)) {
                        permissionGroup.check(R.id.rbToAllDoctor);
                    } else if ("current_doctor".equals(showPermission)) {
                        permissionGroup.check(R.id.rbToCurDoctor);
                    }
                    showAnswerImages(questionnaire.getAnswerImages());
                } else if (pwCurrentUserId.equals(uniqueId) || PermissionChecker.hasPermission(getCurrentUser())) {
                    sendButton.setVisibility(View.GONE);
                    String postfix = "";
                    if (questionnaire.getAnswerd()) {
                        postfix = "(用户已填)";
                    } else {
                        postfix = "(用户未填)";
                    }
                    setTitleText(questionnaire.getTitle() + postfix);
                    // 填写校验，不允许填写
                    chooseLayout.setVisibility(View.GONE);
                    showImageView.setVisibility(View.GONE);
                    showAnswerImages(questionnaire.getAnswerImages());
                }

            } else if (!TextUtils.isEmpty(deviceId) && deviceId.equals(questionId)) {
                String postfix = "";
                if (questionnaire.getDoctorRead()) {
                    sendButton.setVisibility(View.GONE);
                    showImageView.setVisibility(View.GONE);
                } else {
                    bindRemoveOnLongClick();
                }
                if (questionnaire.getAnswerd()) {
                    postfix = questionnaire.getDoctorRead() ? "(医生已读)" : "(医生未读)";
                }
                setTitleText(questionnaire.getTitle() + postfix);
                sendButton.setVisibility(View.VISIBLE);
                String showPermission = questionnaire.getAnswerShowPermission();
                if ("all_doctor".equals(showPermission)) {
                    permissionGroup.check(R.id.rbToAllDoctor);
                } else if ("current_doctor".equals(showPermission)) {
                    permissionGroup.check(R.id.rbToCurDoctor);
                }
                showAnswerImages(questionnaire.getAnswerImages());
            }
        }
    }

    /**
     * 绑定长按删除图片事件
     */
    final void bindRemoveOnLongClick() {
        // Removes by adapter position from the shared images list, so a removed picture is neither
        // uploaded nor shown. It is bound only for viewers who may still edit.
        imageAdapter.setOnTableLongClickListener(new ConsultTableAdapter.OnTableLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                imageAdapter.images.remove(position);
                imageAdapter.notifyItemRemoved(position);
            }
        });
    }

    /**
     * Viewable URLs of images already attached to the answers, filled by showAnswerImages and used
     * by AnswerImagesClickListener; it stays null when none were loaded.
     */
    List<String> imageUrls;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Sending runs in three stages. Each answer is validated into a command, any images are
        // uploaded, and then the presenter submits.
        if (id == R.id.btSend) {
            // 提交按钮
            NetResponseListener resultListener = new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    List<CreateDiagnoseAnswerCommand> commands = (List<CreateDiagnoseAnswerCommand>) jsonResultO.getData();
                    // 校验输入的信息
                    if (permissionGroup.getCheckedRadioButtonId() < 0) {
                        toast("请选择问卷开放方式");
                        return;
                    }
                    final SubmitQuestionnaireAnswersCommand answersCommand = new SubmitQuestionnaireAnswersCommand();
                    if (permissionGroup.getCheckedRadioButtonId() == R.id.rbToAllDoctor) {
                        answersCommand.setShowPermission("all_doctor");
                    } else if (permissionGroup.getCheckedRadioButtonId() == R.id.rbToCurDoctor) {
                        answersCommand.setShowPermission("current_doctor");
                    }
                    answersCommand.setCreateDiagnoseAnswerCommands(commands);
                    // 开始提交图片和命令化的答案
                    final List<Image> adds = imageAdapter.images;
                    // With no images, the answers are submitted directly. Otherwise each image is
                    // uploaded, and ImageUploadListener calls onImagesUploaded when its count of
                    // results reaches imageCount.
                    if (adds == null || adds.size() == 0) {
                        submitAnswers(answersCommand);
                    } else {
                        showProgressDialog();
                        for (int i = 0; i < adds.size(); i++) {
                            // The total number of images at send time, handed to each result
                            // listener as its completion target.
                            final int imageCount = adds.size();
                            URI uri=URI.create(adds.get(i).getSpecImageMap().get("default"));
                            File file=new File(uri);
                            UploadFileData fileData = new UploadFileData(file);
                            // Asks the upload to be compressed to the screen size recorded in
                            // AppGlobals.
                            fileData.setCompressSize(AppGlobals.screenWidth ,AppGlobals.screenHeight);
                            PostEngine.uploadData(fileData, new UploadProgressListener(ConsultTableActivity.this),
                                    new ImageUploadListener(ConsultTableActivity.this, imageCount, answersCommand),
                                    new UploadCallListener(ConsultTableActivity.this));
                        }
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    toast(jsonResultO.getMessage());
                }
            };
            // 逐项收集并校验填写的答案
            ConsultTableAnswers answers = consultTable.answers;
            List<CreateDiagnoseAnswerCommand> answerCommands = new ArrayList<>();
            for (Map.Entry<Integer, AnswerHolder> entry : answers.answerHolders.entrySet()) {
                Integer key = entry.getKey();
                AnswerHolder holder = entry.getValue();
                // The holder's command object is filled in place, so a later retry overwrites the
                // earlier values.
                CreateDiagnoseAnswerCommand command = holder.command;
                command.setDiagnoseQuestionId(answers.questions.get(key).getId());
                // Each type check is independent. A holder of any other type is added with only
                // its question id set.
                if ("content".equals(holder.type)) {
                    String content = ((EditText) answers.itemViews.get(key).findViewById(R.id.etContent)).getText()
                            .toString();
                    if (TextUtils.isEmpty(content)) {
                        // The first missing answer stops the whole collection, for example with
                        // the message "<question content>未填写!", and nothing is submitted.
                        resultListener.onFailed(new JSONResultO("-1",
                                answers.questions.get(key.intValue()).getContent() + "未填写!"));
                        return;
                    }
                    command.setContent(content);
                }
                if ("single_select".equals(holder.type)) {
                    LinearLayout layout = (LinearLayout) answers.itemViews.get(key);
                    RadioGroup group = layout.findViewById(R.id.rgSingle);
                    if (group.getCheckedRadioButtonId() < 0) {
                        resultListener.onFailed(new JSONResultO("-1",
                                answers.questions.get(key.intValue()).getContent() + "未选择!"));
                        return;
                    }
                    // Each radio button carries its DiagnoseAnswerOption as the view tag. The
                    // option key goes into the command.
                    DiagnoseAnswerOption option = (DiagnoseAnswerOption) layout.findViewById(group.getCheckedRadioButtonId())
                            .getTag();
                    List<String> optionKeys = new ArrayList<>();
                    optionKeys.add(option.getKey());
                    command.setAnswerOptionKeys(optionKeys);
                }
                if ("select_with_other".equals(holder.type)) {
                    LinearLayout layout = (LinearLayout) answers.itemViews.get(key);
                    RadioGroup group = layout.findViewById(R.id.rgSingle);
                    if (group.getCheckedRadioButtonId() < 0) {
                        resultListener.onFailed(new JSONResultO("-1",
                                answers.questions.get(key.intValue()).getContent() + "未选择!"));
                        return;
                    }
                    group.getCheckedRadioButtonId();
                    DiagnoseAnswerOption option = (DiagnoseAnswerOption) layout.findViewById(group.getCheckedRadioButtonId())
                            .getTag();
                    List<String> optionKeys = new ArrayList<>();
                    optionKeys.add(option.getKey());
                    // 选项没有内容时需要自行填写
                    if (TextUtils.isEmpty(option.getContent())) {
                        EditText otherText = layout.findViewById(R.id.etTable);
                        if (TextUtils.isEmpty(otherText.getText().toString())) {
                            resultListener.onFailed(new JSONResultO("-1",
                                    "请填写" + answers.questions.get(key.intValue()).getContent() + "内容"));
                            return;
                        }
                        command.setContent(otherText.getText().toString());
                    }
                    command.setAnswerOptionKeys(optionKeys);
                }
                if ("multi_select".equals(holder.type)) {
                    LinearLayout layout = (LinearLayout) answers.itemViews.get(key);
                    int childCount = layout.getChildCount();
                    List<String> optionKeys = new ArrayList<>();
                    for (int i = 0; i < childCount; i++) {
                        // Every child of a multi-select item is cast to CheckBox, and its tag
                        // string is the option key. For example, two boxes checked give two keys,
                        // and none checked fails with "未选择!".
                        CheckBox checkBox = (CheckBox) layout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            optionKeys.add(checkBox.getTag().toString());
                        }
                    }
                    if (optionKeys.size() == 0) {
                        resultListener.onFailed(new JSONResultO("-1",
                                answers.questions.get(key.intValue()).getContent() + "未选择!"));
                        return;
                    }
                    command.setAnswerOptionKeys(optionKeys);
                }
                answerCommands.add(command);
            }
            // Reached only when every answer is valid. It passes the commands straight into the
            // listener above.
            resultListener.onSuccess(new JSONResultO("0", "success", answerCommands));
        } else if (id == R.id.ivShowImage) {
            // Opens the picker with the camera allowed and multi-select of up to 9 images per
            // pick.
            ImageSelector imageSelector = ImageSelector.create();
            imageSelector.showCamera();
            imageSelector.count(9);
            imageSelector.multi();
            imageSelector.start(this, imageRequestCode);
        }
    }

    /**
     * 图片上传结束后提交答案
     */
    void onImagesUploaded(SubmitQuestionnaireAnswersCommand answersCommand, List<String> imageIds, int failureCount) {
        // Failed uploads only produce a toast. Submission still goes ahead with the ids of the
        // images that did upload.
        if (failureCount > 0) {
            toast("图片上传失败" + failureCount + "张");
        }
        answersCommand.setAddImageIds(imageIds);
        submitAnswers(answersCommand);
    }

    /**
     * 提交命令化的答案
     */
    private void submitAnswers(SubmitQuestionnaireAnswersCommand answersCommand) {
        // On success, the screen closes. On failure, it stays open with its answers intact so send
        // can be pressed again.
        showProgressDialog();
        presenter.submitAnswers(answersCommand, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                toast("提交成功!");
                finish();
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                dismissProgressDialog();
                toast(jsonResultO.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == imageRequestCode && resultCode == RESULT_OK) {
            // The selector returns local file paths under "select_result".
            List<String> images = data.getStringArrayListExtra("select_result");
            if (images != null) {
                for (String path : images) {
                    Image image = new Image();
                    image.setSpecImageMap(new HashMap<>());
                    // 已添加过的图片不再重复添加
                    boolean isNew = true;
                    for (int i = 0; i < imageAdapter.images.size(); i++) {
                        if (imageAdapter.images.get(i).getSpecImageMap().get("default").equals("file://" + path)) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        image.getSpecImageMap().put("default", "file://" + path);
                        imageAdapter.images.add(image);
                    }
                }
                // The adapter is refreshed once, after all picked paths have been processed.
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 查看已上传的图片
     */
    private void showAnswerImages(List<Image> images) {
        if (images != null) {
            if (images.size() > 0 && images != null) {
                // imageUrls keeps only the non-empty "default" values, in list order, for the
                // gallery viewer.
                imageUrls = new ArrayList<>();
                imageUrls.clear();
                // 循环加载已上传图片
                for (int i = 0; i < images.size(); i++) {
                    Image item = images.get(i);
                    if (item != null) {
                        Map<String, String> map = item.getSpecImageMap();
                        if (map != null) {
                            String imagePath = map.get("default");
                            if (!TextUtils.isEmpty(imagePath)) {
                                imageUrls.add(imagePath);
                            }
                        }
                    }
                }
            }
            // Any shown list, even an empty one, switches item clicks to the gallery viewer.
            imageAdapter.setOnTableItemClickListener(new AnswerImagesClickListener(this));
            if (images != null) {
                // The adapter's list may not exist yet. The existing images are appended after any
                // entries already in it.
                if (imageAdapter.images == null) {
                    imageAdapter.images = new ArrayList<>();
                }
                imageAdapter.images.addAll(images);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    String questionId;

    @Override
    public boolean setSwipeEnable() {
        return false;
    }

    /**
     * On success, the order matters: the questionnaire is stored first, showQuestionnaire reads
     * it, and then the table is bound with the user and questionId. On failure, the load error is
     * toasted.
     */
    static final class QuestionnaireLoadListener extends NetResponseListener {

        final ConsultTableActivity activity;

        QuestionnaireLoadListener(ConsultTableActivity consultTableActivity) {
            this.activity = consultTableActivity;
        }

        @Override
        public final void onSuccess(JSONResultO jsonResultO) {
            this.activity.dismissProgressDialog();
            this.activity.questionnaire = (DiagnoseQuestionnaire) jsonResultO.getData();
            this.activity.showQuestionnaire();
            this.activity.consultTable.bind(this.activity.questionnaire, this.activity.user, this.activity.questionId);
        }

        @Override
        public final void onFailed(JSONResultO jsonResultO) {
            this.activity.dismissProgressDialog();
            this.activity.toast(jsonResultO.getMessage());
        }
    }

    /**
     * Opens a single picked image full-screen, but only when PermissionChecker.hasPermission
     * returns true. Any exception, such as a stale position, is ignored.
     */
    static final class PermittedImageClickListener implements ConsultTableAdapter.OnTableItemClickListener {
        final ConsultTableActivity activity;

        PermittedImageClickListener(ConsultTableActivity consultTableActivity) {
            this.activity = consultTableActivity;
        }

        @Override
        public final void onItemClick(int position) {
            boolean hasPermission = PermissionChecker.hasPermission(this.activity.getCurrentUser());
            try {
                String imagePath;
                if (hasPermission) {
                    imagePath = this.activity.imageAdapter.images.get(position).getSpecImageMap().get("default");
                    if (!TextUtils.isEmpty(imagePath)) {
                        PhotoViewer.showImage(this.activity, imagePath);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the full list of answer image URLs in the viewer, starting at the clicked position. It
     * does nothing when no URLs were collected.
     */
    static final class AnswerImagesClickListener implements ConsultTableAdapter.OnTableItemClickListener {

        final ConsultTableActivity activity;

        AnswerImagesClickListener(ConsultTableActivity consultTableActivity) {
            this.activity = consultTableActivity;
        }

        @Override
        public final void onItemClick(int position) {
            if (this.activity.imageUrls != null && this.activity.imageUrls.size() > 0) {
                PhotoViewer.showImages(this.activity, this.activity.imageUrls, position);
            }
        }
    }

    /**
     * 问诊单答案图片的上传进度：上传期间界面显示加载框，进度本身不另外显示
     */
    static final class UploadProgressListener extends UIProgressListener {

        final ConsultTableActivity activity;

        UploadProgressListener(ConsultTableActivity consultTableActivity) {
            this.activity = consultTableActivity;
        }

        @Override
        public final void onUIProgress(long bytesWrite, long contentLength, boolean done) {
        }
    }

    /**
     * Counts successful and failed results and collects the returned image ids. Once success plus
     * failure reaches imageCount, it dismisses the dialog and hands over. For example, with
     * imageCount 1, a single failure submits with no ids and toasts "图片上传失败1张".
     */
    static final class ImageUploadListener extends NetResponseListener {

        int successCount = 0;
        int failureCount = 0;
        List<String> imageIds = new ArrayList<>();
        final int imageCount;
        final SubmitQuestionnaireAnswersCommand answersCommand;
        final ConsultTableActivity activity;

        ImageUploadListener(ConsultTableActivity consultTableActivity, int imageCount, SubmitQuestionnaireAnswersCommand submitQuestionnaireAnswersCommand) {
            this.activity = consultTableActivity;
            this.imageCount = imageCount;
            this.answersCommand = submitQuestionnaireAnswersCommand;
        }

        @Override
        public final void onSuccess(JSONResultO jsonResultO) {
            this.successCount++;
            // The id of the created Image is read from the response object.
            this.imageIds.add(jsonResultO.getObject(Image.class).getId());
            if (this.imageCount == this.successCount + this.failureCount) {
                this.activity.dismissProgressDialog();
                this.activity.onImagesUploaded(this.answersCommand, this.imageIds, this.failureCount);
            }
        }

        @Override
        public final void onFailed(JSONResultO jsonResultO) {
            this.failureCount++;
            if (this.imageCount == this.successCount + this.failureCount) {
                this.activity.dismissProgressDialog();
                this.activity.onImagesUploaded(this.answersCommand, this.imageIds, this.failureCount);
            }
        }
    }

    /**
     * 问诊单答案图片的上传请求：上传开始时界面已在关闭的，取消该上传
     */
    static final class UploadCallListener implements PostEngine.OnCallListener {

        final ConsultTableActivity activity;

        UploadCallListener(ConsultTableActivity consultTableActivity) {
            this.activity = consultTableActivity;
        }

        @Override
        public final void onListenCall(Call call) {
            if (call != null && this.activity.isFinishing()) {
                call.cancel();
            }
        }
    }
}
