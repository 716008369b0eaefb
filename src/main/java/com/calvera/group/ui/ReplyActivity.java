/*
 * Lets a logged-in user write a rich-text reply to a post or to one of its replies, and send it.
 * Intent extras choose the target and the title. The picture button checks storage permission and
 * opens a multi-select picker; its result uploads each file, inserts each uploaded image into the
 * editor, and counts outcomes until the loading dialog closes. Tapping the title-right button
 * checks the content, matches image tags in the editor HTML to the uploaded Image list to collect
 * ids, and posts a create command. On success the new reply goes back to the caller as JSON.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import okhttp3.Call;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baselibrary.view.RichEditor;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.common.image_selector.ImageSelector;
import com.calvera.baseresource.view.LoadingDialog;
import com.calvera.group.GroupUrls;
import com.calvera.group.R;
import com.calvera.group.model.command.user.post.CreatePostReplyCommand;
import com.calvera.group.model.entity.PostReply;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 回复帖子或楼层
 */
public class ReplyActivity extends BaseUserLoginActivity {

    /**
     * Tinted picture icon; it is built in initView only while still null.
     */
    private Drawable picturesIcon;

    private ImageView picturesView;

    /**
     * Target post id from the "post_id" extra; the command carries it only when it is non-empty.
     */
    private String postId;

    /**
     * Target reply id; when non-empty, the title names a floor and the command also targets this
     * reply.
     */
    private String postReplyId;

    /**
     * Floor number, or -1 when the extra is absent; only values above 0 appear in the title.
     */
    private int replyFloor;

    RichEditor editor;
    /**
     * 上传图片按钮
     */
    private LinearLayout uploadButton;
    /**
     * 图片
     */
    List<Image> images = new ArrayList<>();
    /**
     * 图片id list
     */
    private List<String> imageIds = new ArrayList<>();

    /**
     * Passed to the picker as its initial selection.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    LoadingDialog loadingDialog = null; // 加载对话框
    /**
     * Holds each call reported by an upload; its size is the total that the completion check
     * compares against.
     */
    List<Call> uploadCalls = new ArrayList<>();
    /**
     * Per-batch counters, reset before each new picker result is uploaded.
     */
    int successCount = 0;
    int failCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reply);
        showTitleBack();
        setTitleRight("确定");

        // 接收值
        Intent intent = getIntent();
        postId = intent.getStringExtra("post_id");
        postReplyId = intent.getStringExtra("post_reply_id");
        // replyFloor 3 gives a title naming floor 3, while the fallback -1 or any value up to 0
        // gives the generic floor title.
        replyFloor = intent.getIntExtra("REPLY_FLOOR_KEY", -1);
        // An empty reply id means the reply goes to the post itself.
        if (TextUtils.isEmpty(postReplyId)) {
            setTitle("回复帖子");
        } else {
            setTitle(replyFloor > 0 ? "回复" + replyFloor + "楼" : "回复楼层");
        }

        // Runs after setContentView, because it looks up views in that layout.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        picturesView = findViewById(R.id.img_reply_pictures);
        if (picturesIcon == null) {
            picturesIcon = tintDrawableColor(R.drawable.ic_post_picture, R.color.colorPrimary);
        }
        picturesView.setImageDrawable(picturesIcon);

        // 富文本编辑控件
        editor = findViewById(R.id.edt_reply_content);

        // The editor is half the screen height tall, so 960 px on a 1920 px high screen.
        editor.setEditorHeight(AppGlobals.screenHeight / 2);
        uploadButton = findViewById(R.id.btn_reply_upload_pictures);
        // Lets the upload button take focus from a touch.
        uploadButton.setFocusable(true);
        uploadButton.setFocusableInTouchMode(true);
        uploadButton.setOnClickListener(this);
        // The editor starts focused and with empty HTML.
        editor.focusEditor();
        editor.setHtml("");
        // The change listener is empty, so typing triggers nothing here.
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange() {
            }
        });

    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();

        // Stays true only when hasContent finds visible text; otherwise the user gets a toast and
        // nothing is sent.
        boolean valid = true;
        if (!hasContent()) {
            toast("请填写内容");
            editor.focusEditor();
            valid = false;
        }
        if (valid) {
            CreatePostReplyCommand command = new CreatePostReplyCommand();
            command.setUserId(getCurrentUser().getId());
            command.setContent(editor.getHtml());
            // Both target ids may be set together; each is sent only when it is non-empty.
            if (!TextUtils.isEmpty(postId)) {
                command.setTargetPostId(postId);
            }
            if (!TextUtils.isEmpty(postReplyId)) {
                command.setTargetPostReplyId(postReplyId);
            }

            if (images != null && images.size() > 0) {
                String html = editor.getHtml();
                // Matches img tags whose src is IMAGE_BASE_URL plus a path, a dot, a 2 to 6
                // character extension, then an alt attribute; group 1 is the path without the
                // extension, e.g. base + "x/y.jpg" gives "x/y".
                Pattern p = Pattern.compile("<img src=\"" + ApiConstants.IMAGE_BASE_URL + "(.*?)\\..{2,6}\" " +
                        "alt=\"");
                Matcher m = p.matcher(html);
                // Rebuilt on every submit, so ids from an earlier failed attempt do not carry
                // over.
                imageIds = new ArrayList<>();
                while (m.find()) {
                    String group = m.group(1);
                    int index = -1;
                    // Picks the first uploaded image whose default spec URL contains the captured
                    // path and whose id is not yet in the list.
                    for (int i = 0; i < images.size(); i++) {
                        if (!imageIds.contains(images.get(i).getId())
                                && images.get(i).getSpecImageMap().get("default").contains(group)) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        Image image = images.get(index);
                        imageIds.add(image.getId());
                        // Skipping images whose id is already added means the same image used
                        // twice in the HTML adds its id only once.
                    }
                }
                // Ids follow the order of the tags in the HTML; when no tag matched, no id list is
                // set.
                if (imageIds.size() > 0) {
                    command.setImageIds(imageIds);
                }
            }

            // Both callbacks dismiss this dialog.
            showProgressDialog();
            PostEngine.requestObject(GroupUrls.CREATE_POST_REPLY, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO result) {
                    dismissProgressDialog();
                    // The created reply is serialized under "post_reply_data" and returned with
                    // RESULT_OK before this activity finishes.
                    PostReply resultReply = result.getObject(PostReply.class);

                    Intent intent = new Intent();
                    intent.putExtra("post_reply_data", JsonUtils.toJson(resultReply));
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailed(JSONResultO result) {
                    dismissProgressDialog();
                    // On failure the activity stays open, shows the server message and keeps the
                    // draft.
                    toast(result.getMessage());
                }
            });

        }

    }

    private boolean hasContent() {
        String plain = null;
        try {
            // Converts the HTML to plain text and strips all whitespace, so markup holding only
            // spaces or line breaks counts as empty.
            plain = Html.fromHtml(editor.getHtml()).toString().trim();
            plain = plain.replaceAll("\\s", "");
            plain = plain.replaceAll("\r", "");
            plain = plain.replaceAll("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(editor.getHtml()) || TextUtils.isEmpty(plain)) {
            // A false result also puts focus back in the editor.
            editor.focusEditor();
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_reply_upload_pictures) {
            // 获取焦点
            if (!hasContent()) {
                editor.setHtml("");
            }
            if (!editor.hasFocus()) {
                editor.focusEditor();
            }
            openImageSelector();
        }
    }

    private void openImageSelector() {
        // Without storage permission the selector is not opened here. A grant in the permission result below
        // opens it.
        if (!NetworkUtil3.checkStoragePermission(ReplyActivity.this)) {
            return;
        }
        // 打开集中处理图片选择的组件
        ImageSelector imageSelector = ImageSelector.create();
        // Adds a camera entry, allows up to 9 pictures in multi mode, and uses request code 2,
        // which onActivityResult checks.
        imageSelector.showCamera();
        imageSelector.count(9);
        imageSelector.multi();
        imageSelector.origin(selectedPaths);
        imageSelector.start(ReplyActivity.this,
                2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case NetworkUtil3.REQUEST_PERMISSION: {
                // Only the first grant result is checked; a denial leaves the picker closed.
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
        // Code 2 is the code the picker was started with.
        if (requestCode == 2) {
            // 图片选择组件选择图片后
            if (resultCode == RESULT_OK) {
                // 上传选择的图片，并回显到文本
                final List<String> result = data
                        .getStringArrayListExtra("select_result");
                // Reset before the loop, so the completion check counts only this batch.
                uploadCalls.clear();
                successCount = 0;
                failCount = 0;

                // Each selected path starts its own upload; the results arrive later through the
                // callbacks.
                for (int i = 0; i < result.size(); i++) {
                    String mSelectedImage = result.get(i);
                    UploadFileData uploadFileData = new UploadFileData(new File(mSelectedImage));
                    // The size limit is passed as screen width, then screen height.
                    uploadFileData.setMaxImageSize(AppGlobals.screenWidth, AppGlobals.screenHeight);
                    PostEngine.uploadData(uploadFileData,
                            new UIProgressListener() {
                                @Override
                                public void onUIProgress(long bytesRead, long contentLength, boolean done) {

                                }
                            },
                            new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO result) {
                                    // Each success stores the Image for id matching at submit and
                                    // inserts a tag with base URL plus default spec URL, the form
                                    // the submit pattern looks for.
                                    Image image = result.getObject(Image.class);
                                    images.add(image);
                                    editor.insertImage(ApiConstants.IMAGE_BASE_URL + image.getSpecImageMap().get("default"), "image");
                                    successCount++;

                                    // The dialog closes once successes plus failures equal the
                                    // number of recorded calls; for example, with 3 calls, 2
                                    // successes and 1 failure close it and the toast shows 2 and
                                    // 1.
                                    if (successCount + failCount == uploadCalls.size()) {
                                        toast(successCount + "个上传成功!\n" + failCount + "个上传失败!");
                                        loadingDialog.close();
                                    }
                                }

                                @Override
                                public void onFailed(JSONResultO result) {
                                    // A failed upload inserts nothing and only adds to the count.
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
                // The dialog is shown after every upload has started, and it cannot be cancelled,
                // so only the completion check closes it.
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }
    }
}
