/*
 * Screen for writing a free consultation question, or editing one passed in as JSON, and
 * submitting it with title, description, gender, age and attached image ids. Images are chosen in
 * a picker started with request code 2. onActivityResult matches the chosen paths against those
 * already handled, then uploadImages filters them by extension, checks the network and starts one
 * UploadImageTask per new path. Each task adds the server image id to imageIds and a local preview
 * to the layout, while a Handler closes the loading dialog after a one-second delay. The title-bar
 * button sends a create or modify command, and closeWithResult reports RESULT_OK only after a
 * successful response.
 */
package com.calvera.question.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.PermissionUtils;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.image_selector.ImageSelector;
import com.calvera.baseresource.view.LoadingDialog;
import com.calvera.baseresource.view.NumberInputDialog;
import com.calvera.question.QuestionApi;
import com.calvera.question.R;
import com.calvera.question.model.command.user.CreateQuestionCommand;
import com.calvera.question.model.command.user.ModifyQuestionBySelfCommand;
import com.calvera.question.model.entity.Question;
import com.calvera.question.view.GenderPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 免费咨询-编写提问
 *
 */
public class ConsultEditActivity extends BaseActivity implements View.OnClickListener{

    private EditText titleEdit;

    private EditText contentEdit;

    private ImageView imageButton;

    private ViewGroup imageContainer;

    private Context context;

    /**
     * Server ids of images uploaded on this screen, sent with the create or modify command; added
     * by upload callbacks and pruned when a path is deselected in the picker.
     */
    List<String> imageIds = new ArrayList<>();

    private RelativeLayout sexLayout,ageLayout;

    private TextView sexText,ageText;

    private GenderPopupWindow genderPopup;

    /**
     * Set only by the gender popup listener; validateInput refuses to create a question while it
     * is null.
     */
    private String gender;

    /**
     * Filled by validateInput from the age text, null when that text is not a whole number.
     */
    private Integer age;

    /**
     * Optional doctor user id from the intent; when present, a new question is addressed to that
     * doctor.
     */
    private String doctorId;

    /**
     * Question parsed from the intent's JSON; non-null switches both fillForm and the submit
     * button into edit mode.
     */
    private Question question;

    private User currentUser;

    /**
     * Paths from the picker's last confirmed result, also handed back to the picker so earlier
     * choices appear preselected.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * 已经上传的图片路径
     */
    private ArrayList<String> uploadedPaths = new ArrayList<>();

    /**
     * Each uploaded path's image id and preview, so a path taken out in the picker takes both
     * with it.
     */
    private Map<String, String> uploadedIds = new HashMap<>();

    /**
     * Preview view added for each uploaded path, so it can be removed from imageContainer when the
     * path is deselected.
     */
    private Map<String, View> uploadedViews = new HashMap<>();

    /**
     * 用于保存图片上传任务，上传完成或者Activity被关闭时将任务移除
     */
    private Set<UploadImageTask> runningTasks = new HashSet<>();
    private boolean uploadSucceeded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_edit);

        showTitleBack();
        setTitle("免费咨询");
        setTitleRight("提交");

        context = this;

        titleEdit = findViewById(R.id.consult_edit_title_content_hint);
        contentEdit = findViewById(R.id.consult_edit_content_hint);
        sexText = findViewById(R.id.sex_txt_content);
        ageText = findViewById(R.id.age_txt_content);
        imageButton = findViewById(R.id.show_image_view);
        imageContainer = findViewById(R.id.image_view_linelayout);
        imageButton.setOnClickListener(this);

        sexLayout = findViewById(R.id.consult_edit_sex_relative_layout);

        sexLayout.setOnClickListener(this);

        ageLayout = findViewById(R.id.consult_edit_age_relative_layout);

        ageLayout.setOnClickListener(this);

        ageText.requestFocus();
        ageText.setFocusable(true);

        // fillForm must run after question is parsed, because it decides from it whether to show
        // an existing question.
        Intent intent = getIntent();
        doctorId = intent.getStringExtra("doctor_id");
        String questionStr = intent.getStringExtra("question");
        question = JsonUtils.fromJson(questionStr,Question.class);
        fillForm();
        currentUser = getCurrentUser();
    }

    @Override
    protected void onTitleRightClicked() {
        // Edit mode sends the on-screen fields without running validateInput, and sends only newly
        // uploaded image ids, as additions to the existing question.
        if (question != null){
            //编辑提问
            ModifyQuestionBySelfCommand modifyCommand = new ModifyQuestionBySelfCommand();
            // Age is sent only when the age text is non-empty; for example "35" becomes 35, while
            // an empty field leaves age out of the command.
            if (ageText.getText() != null && !TextUtils.isEmpty(ageText.getText().toString())){
                modifyCommand.setAge(Integer.parseInt(ageText.getText().toString()));
            }
            String newTitle = titleEdit.getText().toString().trim();
            String newSit = contentEdit.getText().toString().trim();
            modifyCommand.setTitle(newTitle);
            modifyCommand.setSituation(newSit);
            String genderHint = sexText.getText().toString();
            // The displayed label is mapped back to the server value; any other text, such as the
            // empty string fillForm sets, leaves gender unset.
            if (genderHint.equals("男")){
                modifyCommand.setGender("male");
            }else if (genderHint.equals("女")){
                modifyCommand.setGender("female");
            }
            modifyCommand.setQuestionId(question.getId());
            if (imageIds != null && imageIds.size() > 0){
                modifyCommand.setAddImageIds(imageIds);
            }
            // On success the activity closes with RESULT_OK; on failure the server message is
            // toasted and the form stays open for another try.
            PostEngine.requestObject(QuestionApi.MODIFY_QUESTION_BY_SELF, modifyCommand, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    resultO.getObject(Question.class);
                    saved = true;
                    closeWithResult();
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    toast(resultO.getMessage());
                }
            });
        }else{
            // Visitors and signed-out users are identified by device id; a signed-in user whose
            // type is set and is not visitor is identified by their own id.
            String userId = DeviceIdUtils.getDeviceId(this);
            if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserType()) && !TextUtils.equals(currentUser.getUserType(), "visitor")) {
                userId = currentUser.getId();
            }

            CreateQuestionCommand command = new CreateQuestionCommand();
            String title = titleEdit.getText().toString();
            String situation = contentEdit.getText().toString();
            // validateInput must run before setAge, because it is what parses the age text into
            // the age field.
            if (!validateInput()) {
                return;
            }
            command.setTitle(title);
            command.setSituation(situation);
            command.setAge(age);
            String genderHint = sexText.getText().toString();
            if (genderHint.equals("男")){
                command.setGender("male");
            }else if (genderHint.equals("女")){
                command.setGender("female");
            }
            command.setUserId(userId);

            // Ids are added only when at least one upload returned an id; an empty list leaves the
            // field unset.
            if (imageIds != null && imageIds.size() > 0){
                command.setImageIds(imageIds);
            }

            if(!TextUtils.isEmpty(doctorId)){
                command.setTargetDoctorUserId(doctorId);
            }else{
            }


            // Same handling as the modify request: close with RESULT_OK on success, toast the
            // message on failure.
            PostEngine.requestObject(QuestionApi.CREATE_QUESTION, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    saved = true;
                    closeWithResult();
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    toast(resultO.getMessage());
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case PermissionUtils.REQUEST_PICK_IMAGE:
                // This is the image-picker permission request; on a grant the
                // picker is opened again.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //用户同意了
                    openImageSelector();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one openImageSelector passes to the picker.
        if(requestCode == 2){
            if(resultCode == Activity.RESULT_OK){
                //选择了图片
                selectedPaths = data.getStringArrayListExtra("select_result");
                loadingDialog = new LoadingDialog(ConsultEditActivity.this);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
            //重置图片上传状态
            uploadSucceeded = true;

            // Paths taken out in the picker lose their id and preview, and are uploaded again
            // when picked again.
            for (Iterator<String> it = uploadedPaths.iterator(); it.hasNext(); ) {
                // Example: with uploadedPaths [a, b] and a new selection [b, c], a is dropped here
                // along with its id and preview, and the next loop queues c.
                String path = it.next();
                if (!selectedPaths.contains(path)) {
                    it.remove();
                    // uploadedIds.remove returns null for a path whose upload gave no id, and then
                    // imageIds is left unchanged.
                    imageIds.remove(uploadedIds.remove(path));
                    imageContainer.removeView(uploadedViews.remove(path));
                }
            }

            //查找出需要上传的照片路径，并保存为已经上传的路径
            ArrayList<String> toUploadPaths = new ArrayList<>();
            // Each new path is recorded as uploaded before its upload runs, so a path already
            // handled is not queued twice; with uploadedPaths [b] and selection [b, c], only c is
            // queued.
            for(String path : selectedPaths){
                if(!uploadedPaths.contains(path)){
                    toUploadPaths.add(path);
                    uploadedPaths.add(path);
                }
            }
            // When nothing new was picked, the dialog is still hidden after one second.
            if(toUploadPaths.size() > 0){
                uploadImages(toUploadPaths);
            }else{
                handler.sendEmptyMessageDelayed(msgDismissProgress, 1000);
            }
        }
    }

    /**
     * 填充表单
     */
    private void fillForm(){
        // Runs only in edit mode; a new question starts with an empty form.
        if(question != null){
            if(question.getContent().getTitle() != null){
                titleEdit.setText(question.getContent().getTitle());
            }else {
                titleEdit.setText("");
            }
            if (question.getContent().getSituation() != null){
                contentEdit.setText(question.getContent().getSituation());
            }else{
                contentEdit.setText("");
            }
            if(question.getGender() != null){
                // Any gender value other than male is shown as 女.
                if(question.getGender().equals("male")){
                    sexText.setText("男");
                }else {
                    sexText.setText("女");
                }
            }else{
                sexText.setText("");
            }
            if(question.getAge() != null){
                ageText.setText(String.valueOf(question.getAge()));
            }
            List<Image> images = question.getImages();
            //布局
            ImageView[] imageViews = new ImageView[images.size()];
            List<String> urls = new ArrayList<>();
            // One 160 by 160 pixel preview with 20-pixel side margins is added per existing image
            // before any image is loaded, so an image without a default-size URL leaves an empty
            // slot.
            for (int i = 0; i < imageViews.length; i++) {
                ImageView v = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,160);
                params.setMargins(20,0,20,0);
                v.setLayoutParams(params);
                v.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViews[i] = v;
                imageContainer.addView(v);
            }
            if(images != null && images.size() > 0){
                for(int i = 0; i < images.size(); i ++){
                    Image image = images.get(i);
                    // Only the default entry of each image's size map is displayed.
                    String bitmap = image.getSpecImageMap().get("default");
                    if(!TextUtils.isEmpty(image.getSpecImageMap().get("default"))){
                        ImageLoader.init();
                        ImageLoader.display(bitmap, imageViews[i]);
                        urls.add(bitmap);
                    }
                }
            }
        }
    }

    /**
     * 检测输入内容
     *
     * @return 是否通过检测
     */
    private boolean validateInput(){
        Resources resources = getResources();
        boolean result = false;
        String title = titleEdit.getText().toString().trim();
        String situation = contentEdit.getText().toString().trim();
        String ageStr = ageText.getText().toString().trim();

        // Parsing here is how age is set for the create command; an empty or non-numeric text such
        // as "" makes it null.
        try {
            age = Integer.parseInt(ageStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            age = null;
        }

        // Checks run in order and only the first failure is toasted; lengths count UTF-16 chars of
        // the trimmed text, so a 61-character title is refused.
        if(TextUtils.isEmpty(title)){
            toast(resources.getString(R.string.input_title));
        }else if(title.length() > 60){
            toast("标题最长60个中文，请修改后重新提交");
        }else if(TextUtils.isEmpty(situation)){
            toast(resources.getString(R.string.input_content));
        }else if(situation.length() > 300){
            toast("描述最长300个中文，请修改后重新提交");
        }else if(gender == null){
            toast("请输入性别");
        }else if(age == null){
            toast("请输入年龄");
        }else{
            result = true;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        //清理上传图片任务
        if(runningTasks != null){
            // Cancelled AsyncTasks skip onPostExecute, so a cancelled task adds no preview to the
            // closing screen.
            for(UploadImageTask task : runningTasks){
                task.cancel(true);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always goes through closeWithResult, which gives RESULT_CANCELED unless a submit
        // succeeded.
        closeWithResult();
    }

    /**
     * Handler message codes: the first is posted after each successful upload, the second after
     * skipped, filtered, declined or failed uploads.
     */
    private final int msgImageUploaded = 1;
    private final int msgDismissProgress = 2;
    private LoadingDialog loadingDialog = null;
    /**
     * Both messages arrive after a one-second delay; msgImageUploaded dismisses the dialog while
     * msgDismissProgress only hides it, so with several uploads the first success already closes
     * it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case msgImageUploaded:
                    //上传完成
                    loadingDialog.dismiss();
                    break;
                case msgDismissProgress:
                    if (loadingDialog != null) {
                        loadingDialog.hide();
                    }
                    break;
            }
        }
    };

    /**
     * Set by the submit callbacks; closeWithResult reads it to choose the result code.
     */
    boolean saved = false;

    /**
     * 通知调用者请求结果并关闭界面
     */
    final void closeWithResult() {
        if (saved) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_edit_sex_relative_layout){
            //展示性别填写的popupWindow
            genderPopup = new GenderPopupWindow(this,genderClickListener);
            // A new gender popup is built on every click and shown at the bottom centre, located
            // through the age row's window.
            genderPopup.showAtLocation(findViewById(R.id.consult_edit_age_relative_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else if (id == R.id.consult_edit_age_relative_layout){
            // The age dialog is built once, with its starting text taken from the age shown at
            // that moment; later clicks only show it again, and the confirmed string is written to
            // ageText unparsed.
            if(agePopup == null){
                agePopup = new NumberInputDialog(ConsultEditActivity.this, 278, ageText.getText().toString().trim(), "请输入您的年龄", new NumberInputDialog.InputConfirmListener() {
                    @Override
                    public void onConfirm(String inputStr) {
                        ageText.setText(inputStr);
                    }
                });
            }else{
                agePopup.show();
            }
        }else if(id==R.id.show_image_view){
            openImageSelector();
        }
    }

    /**
     * 打开图片选择器
     */
    private void openImageSelector(){
        // Without the permission nothing opens here; onRequestPermissionsResult calls this method
        // again after a grant.
        if(PermissionUtils.checkPermission(this)){
            ImageSelector selector = ImageSelector.getInstance();
            selector.clear();
            // Allows at most nine images. Passing selectedPaths keeps earlier picks selected,
            // which onActivityResult relies on to tell removed paths from kept ones.
            selector.setMaxSelectedCount(9);
            selector.setMultiSelectMode();
            selector.setSelectedImagePaths(selectedPaths);
            selector.startSelect(this, 2);
        }
    }

    /**
     * 性别选择时监听事件
     */
    private View.OnClickListener genderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is closed first; the chosen resource label becomes both the gender field
            // and the displayed text.
            genderPopup.dismiss();
            int id = v.getId();
            if (id == R.id.tv_sex_male) {
                gender = getResources().getString(R.string.male);
                sexText.setText(gender);
            } else if (id == R.id.tv_sex_female) {
                gender = getResources().getString(R.string.female);
                sexText.setText(gender);
            }
        }
    };

    private NumberInputDialog agePopup;

    /**
     * 上传照片
     */
    private void uploadImages(final ArrayList<String> toUploadPaths){
        if(toUploadPaths.size() > 0) {
            //过滤非jpg或png文件
            for (int i = 0; i < toUploadPaths.size(); i++) {
                String imgUrl = toUploadPaths.get(i);
                if (TextUtils.isEmpty(imgUrl)) {
                    continue;
                }
                String fileName = new UploadFileData(imgUrl).getFileName();
                // Files whose name lacks a .jpg or .png ending, in lower or upper case, are
                // dropped; a null file name is kept.
                if (fileName != null &&
                        !(fileName.endsWith(".jpg") ||
                                fileName.endsWith(".png") ||
                                fileName.endsWith(".JPG") ||
                                fileName.endsWith(".PNG"))) {
                    // A rejected path stays in uploadedPaths, so it is not queued again unless it
                    // is first deselected.
                    uploadSucceeded = false;
                    // A lone rejected file ends the method early, skipping the network check after
                    // scheduling the dialog to hide.
                    if (toUploadPaths.size() == 1) {
                        toUploadPaths.remove(i);
                        handler.sendEmptyMessageDelayed(msgDismissProgress, 1000);
                        return;
                    } else {
                        toUploadPaths.remove(i);
                        handler.sendEmptyMessageDelayed(msgDismissProgress, 1000);
                        // i is stepped back so the element shifted into slot i is checked too;
                        // with [x.gif, y.jpg], x.gif is removed and y.jpg is then checked at index
                        // 0.
                        i--;
                    }
                }
            }
        }
        // Per the dialog text, type 0 means no network and values above 1 a non-wifi link; the
        // first case only toasts, the second asks before uploading, and any other value uploads at
        // once.
        int networkType = NetworkUtil2.getNetworkType(ConsultEditActivity.this);
        if(networkType == 0) {
            toast("当前无网络!");
        }else if(networkType > 1){
            new AlertDialog.Builder(this)
                    .setTitle("网络类型")
                    .setMessage("现在是非wifi环境，是否继续上传照片！")
                    .setPositiveButton("继续上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //非wifi点击确定继续上传
                            if(toUploadPaths!=null && toUploadPaths.size()>0){
                                for(int i=0;i<toUploadPaths.size();i++){
                                    String imgUrl = toUploadPaths.get(i);
                                    if(!TextUtils.isEmpty(imgUrl)){
                                        // Each path gets its own task, kept in runningTasks until
                                        // onPostExecute so that onDestroy can cancel it.
                                        UploadImageTask task = new UploadImageTask(imgUrl);
                                        task.execute(imgUrl);
                                        runningTasks.add(task);
                                    }

                                }
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Declining leaves the paths in uploadedPaths without ids, so they are not
                        // uploaded again unless deselected and picked again.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消上传，关闭加载框
                            handler.sendEmptyMessageDelayed(msgDismissProgress, 1000);
                        }
                    })
                    .create()
                    .show();
        }else {
            //wifi直接上传
            if(toUploadPaths.size()>0){
                for(int i=0;i<toUploadPaths.size();i++){
                    String imgUrl = toUploadPaths.get(i);
                    if(!TextUtils.isEmpty(imgUrl)){
                        UploadImageTask task = new UploadImageTask(imgUrl);
                        task.execute(imgUrl);
                        runningTasks.add(task);
                    }
                }
            }
        }
    }

    /**
     * 上传图片任务
     */
    private final class UploadImageTask extends AsyncTask<String, Integer, String>{

        private String imagePath;

        @Override
        protected String doInBackground(String... params) {
            // The path arrives both through the constructor and through execute; this method uses
            // the execute argument.
            String path = params[0];
            UploadFileData data = new UploadFileData(path);
            // A fresh uppercase random UUID serves as this upload's command id.
            PostEngine.uploadData(data, new PostEngine.OnUploadListener() {
                @Override
                public void onProgressUpdate(int progress) {
                }

                @Override
                public void onUploadFinished(String result) {
                }

                @Override
                public void onUploadTimeout() {
                }
            }, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    // The id is also stored under its path so that deselecting can remove it; a
                    // null image or empty id adds nothing, but the dialog is still closed.
                    Image image = resultO.getObject(Image.class);
                    if (image != null) {
                        String id = image.getId();
                        if (!TextUtils.isEmpty(id)) {
                            imageIds.add(id);
                            uploadedIds.put(path, id);
                        }
                    }
                    handler.sendEmptyMessageDelayed(msgImageUploaded, 1000);
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    handler.sendEmptyMessageDelayed(msgDismissProgress, 1000);
                }
            }, new PostEngine.UploadConfig().setCommandId(UUID.randomUUID().toString().toUpperCase()));
            // Returning the path hands it to onPostExecute on the main thread.
            return path;
        }
        public UploadImageTask(String imagePath){
            this.imagePath = imagePath;
        }

        @Override
        protected void onPostExecute(String imagePath) {
            super.onPostExecute(imagePath);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,160);
            params.setMargins(20,0,20,0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageContainer.addView(imageView);
            uploadedViews.put(imagePath, imageView);
            String url = "file://"+imagePath;
            if(!TextUtils.isEmpty(url)){
                ImageLoader.init();
                ImageLoader.display(url, imageView);
            }

            // Removing the task here keeps onDestroy from cancelling tasks that have already
            // finished.
            runningTasks.remove(this);
            uploadSucceeded = false;
        }
    }

}
