/*
 * Lets a logged-in user write a titled rich-text post in a group. Without a group id, or when
 * checkLogin fails, the screen finishes at once. The picture button and the picker result use the
 * same flow as the reply screen: a permission check, a multi-select picker, one upload per file,
 * insertion into the editor, and a count until the loading dialog closes. Submitting checks the
 * title and then the content, gives each img tag in the HTML its own uploaded image id, and posts
 * a create command. It then opens PostActivity on the new post with request 34, and this screen
 * finishes with RESULT_OK when that screen returns OK.
 */
package com.calvera.group.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import okhttp3.Call;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baselibrary.view.RichEditor;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.common.image_selector.ImageSelector;
import com.calvera.baseresource.view.LoadingDialog;
import com.calvera.group.GroupUrls;
import com.calvera.group.R;
import com.calvera.group.model.command.user.post.CreatePostCommand;
import com.calvera.group.model.entity.Post;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发表帖子
 */
public class ToPostActivity extends BaseUserLoginActivity {

    /**
     * Read from the "group_id" extra; if it is missing, onCreate logs it and finishes before any
     * view is set up.
     */
    private String groupId;
    /**
     * Rebuilt on each submit from the img tags currently in the editor.
     */
    private List<String> imageIds;
    private LinearLayout uploadButton;
    private ImageView picturesView;
    private Drawable picturesIcon;
    /**
     * 用户头像
     */
    private ImageView authorAvatar;
    /**
     * 标题
     */
    private EditText titleEdit;

    /**
     * 富文本编辑控件
     */
    RichEditor contentEditor;
    /**
     * 图片
     */
    List<Image> images = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();

    LoadingDialog loadingDialog = null; // 加载对话框
    /**
     * Calls reported by each upload; its size is the total the completion check compares against.
     */
    List<Call> uploadCalls = new ArrayList<>();
    /**
     * Per-batch counters, reset for each picker result.
     */
    int successCount = 0;
    int failCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_post);
        setTitle("发表帖子");
        setTitleRight("发表");
        showTitleBack();
        // 获取数据
        groupId = getIntent().getStringExtra("group_id");
        if (TextUtils.isEmpty(groupId)) {
            // The return stops initView from running on a screen that is already finishing.
            BuglyLog.e(TAG, "未获取到圈子id");
            finish();
            return;
        }

        // The screen also closes when checkLogin reports no logged-in user.
        if (!checkLogin()) {
            finish();
            return;
        }

        initView();
    }

    private void initView() {
        authorAvatar = findViewById(R.id.img_post_author);
        titleEdit = findViewById(R.id.edt_post_title);
        contentEditor = findViewById(R.id.edt_post_content);

        // The editor is half the screen height tall, so 960 px on a 1920 px high screen.
        contentEditor.setEditorHeight(AppGlobals.screenHeight / 2);
        uploadButton = findViewById(R.id.btn_post_upload_pictures);
        uploadButton.setOnClickListener(this);

        picturesView = findViewById(R.id.img_reply_pictures);
        if (picturesIcon == null) {
            picturesIcon = tintDrawableColor(R.drawable.ic_post_picture, R.color.colorPrimary);
        }
        picturesView.setImageDrawable(picturesIcon);

        //图片
        String gender = null;
        String headImage = null;
        // Uses the default spec URL of the user's head image. Any exception falls back to a
        // bundled drawable chosen by gender; for example, gender "female" with no head image gives
        // the female drawable. If the exception comes before gender is read, gender stays null and
        // the default drawable is used.
        try {
            gender = user.getBaseInfo().getGender();
            headImage = user.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
        } catch (Exception e) {
            if (TextUtils.equals(gender, "male")) {
                headImage = "drawable://" + R.drawable.photo_account_head_male;
            } else if (TextUtils.equals(gender, "female")) {
                headImage = "drawable://" + R.drawable.photo_account_head_female;
            } else {
                headImage = "drawable://" + R.drawable.photo_account_head_default;
            }
        }
        ImageLoader.displayImage(headImage, authorAvatar);
    }

    @Override
    protected void onTitleRightClicked() {
        boolean valid = true;
        // 参数校验
        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            toast("请填写标题");
            valid = false;
        } else if (!hasContent()) {
            toast("请填写内容");
            contentEditor.focusEditor();
            valid = false;
        }

        if (valid) {
            CreatePostCommand command = new CreatePostCommand();
            command.setUserId(getCurrentUser().getId());
            command.setGroupId(groupId);
            // The command gets the trimmed title text.
            command.setTitle(titleEdit.getText().toString().trim());
            command.setContent(contentEditor.getHtml());
            if (images != null && images.size() > 0) {
                String html = contentEditor.getHtml();
                Pattern p = Pattern.compile("<img src=\"" + ApiConstants.IMAGE_BASE_URL + "(.*?)\\..{2,6}\" " +
                        "alt=\"");
                Matcher m = p.matcher(html);
                imageIds = new ArrayList<>();
                // A working copy: each matched image is removed from it, so every uploaded image
                // is matched at most once, and a tag with no image left adds nothing; the images
                // list itself is unchanged.
                List<Image> pending = new ArrayList<>(images);
                while (m.find()) {
                    String group = m.group(1);
                    int index = -1;
                    for (int i = 0; i < pending.size(); i++) {
                        // A match means the default spec URL contains the path captured from the
                        // tag, without its extension.
                        if (pending.get(i).getSpecImageMap().get("default").contains(group)) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        Image image = pending.get(index);
                        imageIds.add(image.getId());
                        pending.remove(index);
                    }
                }
                // Ids follow the order of the tags; the list is sent only when at least one tag
                // matched.
                if (imageIds.size() > 0) {
                    command.setImageIds(imageIds);
                }
            }

            showProgressDialog();
            PostEngine.requestObject(GroupUrls.CREATE_POST, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO result) {
                    dismissProgressDialog();

                    // 跳转到帖子详情
                    Post resultPost = result.getObject(Post.class);
                    Intent intent = new Intent(ToPostActivity.this, PostActivity.class);
                    intent.putExtra("post_id", resultPost.getId());
                    startActivityForResult(intent, 34);
                }

                @Override
                public void onFailed(JSONResultO result) {
                    dismissProgressDialog();
                    // On failure the draft stays and the server message is shown.
                    toast(result.getMessage());
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_post_upload_pictures) {
            // 获取焦点
            if (!hasContent()) {
                contentEditor.setHtml("");
            }
            if (!contentEditor.hasFocus()) {
                contentEditor.focusEditor();
            }
            openImageSelector();
        }
    }

    private boolean hasContent() {
        String plain = null;
        try {
            // Removes all whitespace from the plain-text form, so markup with only spaces or line
            // breaks counts as empty.
            plain = Html.fromHtml(contentEditor.getHtml()).toString().trim();
            plain = plain.replaceAll("\\s", "");
            plain = plain.replaceAll("\r", "");
            plain = plain.replaceAll("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(contentEditor.getHtml()) || TextUtils.isEmpty(plain)) {
            // A false result also moves focus back to the editor.
            contentEditor.focusEditor();
            return false;
        } else {
            return true;
        }
    }

    private void openImageSelector() {
        // Without storage permission the selector stays closed. The permission result below opens it after a
        // grant.
        if (!NetworkUtil3.checkStoragePermission(ToPostActivity.this)) {
            return;
        }
        // 打开集中处理图片选择的组件
        ImageSelector imageSelector = ImageSelector.create();
        // Adds a camera entry, allows up to 9 pictures in multi mode, and uses request code 2,
        // which is handled in onActivityResult.
        imageSelector.showCamera();
        imageSelector.count(9);
        imageSelector.multi();
        imageSelector.origin(selectedPaths);
        imageSelector.start(ToPostActivity.this,
                2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case NetworkUtil3.REQUEST_PERMISSION: {
                // Only the first grant result is checked; after a grant the picker opens again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImageSelector();
                }
                break;
            }
            default: {
                // Any other request code is handled by the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // When the post screen returns OK, this screen passes RESULT_OK on to its own caller
            // and finishes; any other result keeps it open.
            case 34: // 返回发表页面
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Handles the result of the picker opened with code 2.
            case 2: // 图片选择组件选择图片后
                if (resultCode == RESULT_OK) {
                    // 上传选择的图片，并回显到文本
                    final List<String> result = data
                            .getStringArrayListExtra("select_result");
                    // Reset before the loop, so the completion check counts only this batch.
                    successCount = 0;
                    failCount = 0;
                    uploadCalls.clear();

                    // Each chosen path starts its own upload; the callbacks run later.
                    for (int i = 0; i < result.size(); i++) {
                        String mSelectedImage = result.get(i);
                        UploadFileData uploadFileData = new UploadFileData(new File(mSelectedImage));
                        // Width is limited to the editor's current width, and the other bound is
                        // the screen height.
                        uploadFileData.setMaxImageSize(contentEditor.getWidth(), AppGlobals.screenHeight);
                        PostEngine.uploadData(uploadFileData,
                                new UIProgressListener() {
                                    @Override
                                    public void onUIProgress(long bytesRead, long contentLength, boolean done) {

                                    }
                                },
                                new NetResponseListener() {
                                    @Override
                                    public void onSuccess(JSONResultO result) {
                                        // Each success stores the Image for id matching and
                                        // inserts a tag with base URL plus default spec URL, the
                                        // form the submit pattern matches.
                                        Image image = result.getObject(Image.class);
                                        images.add(image);
                                        contentEditor.insertImage(ApiConstants.IMAGE_BASE_URL + image.getSpecImageMap().get("default"), "image");
                                        successCount++;

                                        // Closes the dialog once the outcomes equal the recorded
                                        // calls; for example, with 4 calls, 4 successes and 0
                                        // failures close it with counts 4 and 0.
                                        if (successCount + failCount == uploadCalls.size()) {
                                            toast(successCount + "个上传成功!\n" + failCount + "个上传失败!");
                                            loadingDialog.close();
                                        }
                                    }

                                    @Override
                                    public void onFailed(JSONResultO result) {
                                        // A failure inserts nothing into the editor; it only
                                        // counts toward completion.
                                        failCount++;
                                        if (successCount + failCount == uploadCalls.size()) {
                                            toast(successCount + "个上传成功!\n" + failCount + "个上传失败!");
                                            loadingDialog.close();
                                        }
                                    }
                                }, new PostEngine.OnCallListener() {
                                    @Override
                                    public void onListenCall(Call call) {
                                        uploadCalls.add(call);
                                    }
                                });
                    }

                    // Created after all uploads have started, and it cannot be cancelled, so only
                    // the completion check closes it.
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
                break;
            default:
                break;
        }
    }
}
