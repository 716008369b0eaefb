/*
 * Shows a conference's live sign-in records as a list and lets the attendee sign in with a photo
 * taken by the camera. The list query carries conferenceId, which loadArguments reads from the
 * fragment arguments during onAttach. parseList takes the first record's start time and, together
 * with joinStatus and conferenceEnded, decides whether the sign-in button is shown. Tapping the
 * button asks for confirmation and launches the camera writing into tempImageFile;
 * onActivityResult then hands the photo to uploadPhoto, which checks the network before doUpload
 * sends it. A successful upload yields an image id that signIn posts, after which the list reloads
 * and dataRefreshListener is notified.
 */
package com.calvera.conference.ui.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.UploadImage;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.PermissionUtils;
import com.calvera.baseresource.base.fragment.BaseDataListViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.command.user.OperateSignInCommand;
import com.calvera.conference.model.entity.ConferenceSignDTO;
import com.calvera.conference.model.qo.ConferenceSignInRecordQO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 直播签到记录listView
 */
public class ConfLiveSignListFragment extends BaseDataListViewFragment<ConferenceSignDTO> {

    /**
     * 更新数据的回调
     */
    DataRefreshListener dataRefreshListener;

    /**
     * 会议id
     */
    private String conferenceId;

    /**
     * 会议是否已结束
     */
    private boolean conferenceEnded = false;

    /**
     * 参加会议状态，用于是否显示立即签到
     */
    private String joinStatus = null;

    /**
     * 会议开始时间
     */
    private long conferenceStartTime = 0;

    /**
     * Callback the host registers through setOnDataRefreshListener; it is invoked only after a
     * sign-in request succeeds, right after this fragment starts reloading its own list.
     */
    public interface DataRefreshListener {
        /**
         * 更新数据
         */
        void onDataRefresh();
    }

    /**
     * 签到按钮
     */
    private TextView confirmButton;

    /**
     * Formats each row's start time to minute precision, without seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 签到图片
     */
    private File tempImageFile;

    /**
     * Only the sign-in button is handled here; any other click goes only to the superclass.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_conf_live_sign_confirm) {
            // The dialog has a single confirm button, so the camera can only be reached through
            // it; dismissing the dialog any other way does nothing.
            AlertDialog dialog = new AlertDialog.Builder(ConfLiveSignListFragment.this.getContext())
                    .setTitle("提示")
                    .setMessage("签到需要上传您当前的照片，以确认为本人签到")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // If the camera permission check fails, nothing more happens on this
                            // tap and the user has to tap the button again.
                            if (PermissionUtils.checkCameraPermission(getActivity())) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Without mounted external storage the camera is launched with no
                                // output file, and tempImageFile keeps whatever value it had
                                // before.
                                if (isExternalStorageMounted()) {
                                    //照片保存位置
                                    File parent = StorageUtils.getOwnCacheDirectory(ConfLiveSignListFragment.this.getContext(), "yangzhou/tempCache");
                                    tempImageFile = new File(parent, "sign_live_tem.jpg");

                                    // A photo left over from an earlier capture is deleted first,
                                    // so a file that exists when the camera returns comes from
                                    // this capture.
                                    if (tempImageFile != null && tempImageFile.exists()) {
                                        //删除临时文件
                                        try {
                                            tempImageFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The file URI is passed to the camera as EXTRA_OUTPUT so the
                                    // full-size image is written to tempImageFile.
                                    Uri uri = Uri.fromFile(tempImageFile);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }
                                // The request code 4098 has to match the case in onActivityResult;
                                // with any other value the result would be ignored.
                                startActivityForResult(intent, 4098);
                            }
                        }
                    }).create();
            dialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read as soon as the fragment attaches, before createQuery needs
        // conferenceId; without an id no list query or sign-in can be built, so the host activity
        // is closed.
        loadArguments(getArguments());
        if (TextUtils.isEmpty(conferenceId)) {
            toast("未获取到会议信息");
            getActivity().finish();
        }
    }

    /**
     * 解析传过来的参数
     *
     * @param arguments
     */
    public void loadArguments(Bundle arguments) {
        // With no arguments bundle the fields keep their defaults, conferenceId null,
        // conferenceEnded false and joinStatus null, and a null joinStatus hides the sign-in
        // button.
        if (arguments != null) {
            conferenceId = arguments.getString("conference_id");
            conferenceEnded = arguments.getBoolean("conference_end");
            joinStatus = arguments.getString("join_status");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_conf_live_sign_list, null);
        confirmButton = view.findViewById(R.id.tv_conf_live_sign_confirm);
        confirmButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onItemClick(int position, Object data) {
    }

    @Override
    protected List<ConferenceSignDTO> parseList(JSONResultO resultO) {
        List<ConferenceSignDTO> list = resultO.getList(ConferenceSignDTO.class);
        try {
            // Only the first record's start time is used; on an empty or missing list, or a record
            // without a start time, the exception is swallowed and the previous value (0 at first)
            // stays, which keeps the button hidden.
            this.conferenceStartTime = list.get(0).getStartTime().getTime();
        } catch (Exception e) {
        }
        // Visibility is recomputed on every parse, so the button appears once a loaded record
        // shows the conference has started.
        updateConfirmVisibility();
        return list;
    }

    /**
     * 更新是否显示签到按钮
     */
    public void updateConfirmVisibility() {
        // The three checks run in order and each later one can only hide the button. It is shown
        // only when the start time is known and already past, joinStatus is apply_approved,
        // un_sign_in or sign_in, and the conference has not ended. For example, a start an hour
        // ago with un_sign_in and not ended leaves it visible; the same with joinStatus null hides
        // it.
        if (System.currentTimeMillis() > this.conferenceStartTime && this.conferenceStartTime != 0) {
            //会议已开始
            setConfirmVisible(true);
        } else {
            setConfirmVisible(false);
        }

        if (!(TextUtils.equals(joinStatus, "apply_approved")
                || TextUtils.equals(joinStatus, "un_sign_in")
                || TextUtils.equals(joinStatus, "sign_in"))) {
            setConfirmVisible(false);
        }

        if (conferenceEnded) {
            //会议已经结束
            setConfirmVisible(false);
        }
    }

    /**
     * 设置按钮是否可见
     *
     * @param visible
     */
    private void setConfirmVisible(boolean visible) {
        // Errors are swallowed, so a call made before createView has assigned confirmButton does
        // nothing.
        try {
            if (visible) {
                //可见
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected String getRequestUrl() {
        return "/conference/sign/time";
    }

    @Override
    protected BaseQO createQuery(String query) {
        ConferenceSignInRecordQO qo = new ConferenceSignInRecordQO();
        qo.setConferenceId(conferenceId);
        return qo;
    }

    @NonNull
    @Override
    protected IAdapter<ConferenceSignDTO> createAdapter() {
        // The adapter is built once and reused, so repeated calls return the same instance with
        // its data.
        if (adapter != null) {
            return adapter;
        }

        adapter = new IAdapter<ConferenceSignDTO>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return IViewHolder.create(ConfLiveSignListFragment.this.getContext(), parent, R.layout.item_conf_list_sign_record);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                IViewHolder viewHolder = (IViewHolder) holder;
                TextView dateView = viewHolder.getView(R.id.tv_conf_credit_sign_date);
                TextView stateView = viewHolder.getView(R.id.tv_conf_credit_sign_state);

                ConferenceSignDTO signRecord = getItem(position);

                //日期
                dateView.setText(dateFormat.format(signRecord.getStartTime()));
                //签到状态
                String resultState = signRecord.getSignResult();

                // The default content colour is reset on every bind because rows are recycled;
                // without it, a row reused after an overtime record would keep red text.
                stateView.setTextColor(ContextCompat.getColor(ConfLiveSignListFragment.this.getContext(), R.color.text_global_content));
                // Maps the server's signResult codes to labels; any other value, including null,
                // shows the unknown label.
                if (TextUtils.equals(resultState, "no_sign")) {
                    stateView.setText("未签到");
                } else if (TextUtils.equals(resultState, "success")) {
                    stateView.setText("签到成功");
                } else if (TextUtils.equals(resultState, "overtime")) {
                    stateView.setText("签到超时");
                    stateView.setTextColor(Color.RED);
                } else {
                    stateView.setText("未知");
                }
            }

        };

        return adapter;
    }

    /**
     * 判断外部存储状态是否可用
     * 外部存储卡状态是否为mounted状态
     */
    private static boolean isExternalStorageMounted() {
        // Only the mounted state counts; a read-only mount reports a different state and is
        // treated as unavailable.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload step runs only when the capture was not cancelled and storage is mounted,
        // with the file if the camera wrote it and with null otherwise.
        switch (requestCode) {
            case 4098:
                // Any result other than RESULT_OK stops here, so neither an upload nor a sign-in
                // happens.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                if (isExternalStorageMounted()) {
                    if (tempImageFile != null && tempImageFile.exists()) {
                        uploadPhoto(tempImageFile);
                    } else {
                        uploadPhoto(null);
                    }
                } else {
                    this.toast("未找到存储卡，无法存储照片！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查网络后上传照片
     *
     * @param clipFile
     */
    private void uploadPhoto(@NonNull final File clipFile) {
        // The network type decides the path: none shows a message and stops, any value greater
        // than NETWORK_WIFI is treated as non-Wi-Fi and needs confirmation, and the rest upload
        // directly.
        int networkType = NetworkUtil2.getNetworkType(getContext());
        if (networkType == NetworkUtil2.NETWORK_NONE) {
            this.toast("当前无网络!");
        } else if (networkType > NetworkUtil2.NETWORK_WIFI) {
            AlertDialog callDialog = new AlertDialog.Builder(ConfLiveSignListFragment.this.getContext())
                    .setTitle("网络类型")
                    .setMessage("现在是非wifi环境，是否继续上传照片！")
                    .setPositiveButton("继续上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doUpload(clipFile);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling skips the upload; tempImageFile stays on disk until the
                            // next capture deletes it.
                            dialog.dismiss();
                        }
                    }).create();
            callDialog.show();
        } else {
            doUpload(clipFile);
        }
    }

    /**
     * 上传照片
     *
     * @param clipFile
     */
    private void doUpload(File clipFile) {
        // Passes a limit of 640 by 640 pixels and 500 * 1024 = 512000 bytes to the upload builder
        // together with the response listener.
        UploadImage image = new UploadImage.Builder()
                .setFile(clipFile)
                .setMaxWidth(640)
                .setMaxHeight(640)
                .setMaxByteSize(500 * 1024)
                .setNetResponseListener(new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        // The temporary photo is deleted on both success and failure, so a later
                        // result without a new capture finds no file.
                        dismissProgressDialog();
                        toast("头像上传成功");
                        //删除临时文件
                        if (tempImageFile != null && tempImageFile.exists()) {
                            tempImageFile.delete();
                        }
                        // The returned Image's id ties the photo to the sign-in request, so signIn
                        // runs only after an upload has succeeded.
                        final Image image = resultO.getObject(Image.class);
                        final String imageId = image.getId();

                        signIn(imageId);

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        dismissProgressDialog();
                        //删除临时文件
                        if (tempImageFile != null && tempImageFile.exists()) {
                            tempImageFile.delete();
                        }
                        toast(resultO.getMessage());
                    }
                })
                .build();
        // The progress dialog is shown before the request starts and is dismissed in either
        // listener branch.
        showProgressDialog("图片上传中...");
        PostEngine.uploadImage(image);
    }

    /**
     * 签到
     *
     * @param imageId
     */
    private void signIn(String imageId) {
        // Builds a sign-in command of join type live for this conference and the uploaded image
        // id.
        OperateSignInCommand command = new OperateSignInCommand();
        command.setConferenceId(conferenceId);
        command.setImageId(imageId);
        command.setJoinType("live");

        showLoadingDialog();
        PostEngine.requestObject(ConferenceApiPaths.signInPath, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                toast("签到成功");
                // refresh reloads this fragment's own list so the new record shows; the host is
                // then told so it can update its other views.
                refresh();
                if (dataRefreshListener != null) {
                    dataRefreshListener.onDataRefresh();
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                toast(resultO.getMessage());
            }
        });
    }

    public void setOnDataRefreshListener(DataRefreshListener listener) {
        this.dataRefreshListener = listener;
    }
}
