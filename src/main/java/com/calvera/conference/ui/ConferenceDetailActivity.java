/*
 * Shows one conference, looked up by the id passed in the starting intent. The screen has a header
 * fragment with base info, a list of study files that can be opened, streamed or downloaded, and a
 * row of action buttons defined by the server. onCreate wires the views and starts two independent
 * requests: loadConference fetches the conference itself, and a list query fetches its study
 * files. Both callbacks push studyFileCount into baseInfoFragment, so the count reaches the header
 * whichever request answers first. Every child screen is started with request code 11, and any
 * result for 11 reloads the conference so the page reflects what changed there; request code 290
 * is treated as a payment result.
 */
package com.calvera.conference.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.ConferenceUtils;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.model.entity.ConferenceButtonDTO;
import com.calvera.conference.model.entity.ConferenceManager;
import com.calvera.conference.model.entity.ConferenceStudyFile;
import com.calvera.conference.model.qo.ConferenceLessonQO;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.model.qo.ConferenceStudyFileQO;
import com.calvera.conference.ui.adapter.ConferenceStudyFileRecyclerAdapter;
import com.calvera.conference.ui.fragement.ConferenceBaseInfoFragment;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.fendarel.RouterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 会议详情
 */
public class ConferenceDetailActivity extends BaseMedicalWorkerActivity implements View.OnClickListener {
    /**
     * Created once in onCreate if still null. It holds the study file rows and their download
     * state, which the click handlers query and the download listener refreshes by row position.
     */
    ConferenceStudyFileRecyclerAdapter studyFileAdapter;
    /**
     * Required extra "conference_id". When it is empty the activity finishes before any layout is
     * set, so none of the view fields are assigned in that case.
     */
    private String conferenceId;
    /**
     * Hidden at the start of every successful load and made visible again only when the live rules
     * at the end of loadConference pass.
     */
    private ImageView liveImageView;
    /**
     * Stays null until loadConference succeeds. Child screens receive it serialized as JSON, and
     * onTitleRightClicked does nothing while it is null.
     */
    Conference conference;
    /**
     * Cleared and refilled on each successful load, so repeated reloads after request code 11 do
     * not stack duplicate buttons.
     */
    private LinearLayout buttonContainer;
    private IRecyclerView recyclerView;
    /**
     * Replaced by the list query result. That result may be null, which is why the success
     * callback checks for null before using it.
     */
    List<ConferenceStudyFile> studyFiles = new ArrayList<>();
    /**
     * Kept apart from the list so loadConference can hand the count to the fragment even when the
     * file query answered earlier. It is 0 until the query answers, and it is reset to 0 on an
     * empty result or a failure.
     */
    int studyFileCount = 0;

    ConferenceBaseInfoFragment baseInfoFragment;   //基本信息的fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.conferenceId = getIntent().getStringExtra("conference_id");
        // With a missing or empty id the screen shows a toast and closes at once, and no request
        // is ever sent.
        if (TextUtils.isEmpty(conferenceId)) {
            toast("未获取到会议id");
            finish();
        } else {
            setContentView(R.layout.activity_conference_detail);
            setTitle("学术会议");
            showTitleBack();
            liveImageView = findViewById(R.id.img_conf_detail_live);
            // The live icon opens ConfLiveVideoActivity with the whole conference as JSON. Request
            // code 11 makes the conference reload when that screen returns.
            liveImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConferenceDetailActivity.this, ConfLiveVideoActivity.class);
                    intent.putExtra("conference_data",JsonUtils.toJson(conference));
                    startActivityForResult(intent, 11);
                }
            });

            buttonContainer = findViewById(R.id.container_conf_detail_button);
            recyclerView = findViewById(R.id.rv_conf_detail);
            //禁用上下拉加载
            recyclerView.setEnableLoadMore(false);
            recyclerView.setEnableRefresh(false);
            if (null == studyFileAdapter) {
                studyFileAdapter = new ConferenceStudyFileRecyclerAdapter(this);
            }
            recyclerView.setAdapter(studyFileAdapter);

            //头部view
            View headView = LayoutInflater.from(this).inflate(R.layout.item_head_conference_detail, null);
            headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            recyclerView.setHeadView(headView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));//布局

            studyFileAdapter.setOnFileClickListener(new ConferenceStudyFileRecyclerAdapter.OnFileClickListener() {
                @Override
                public void onFileClick(final int position) {
                    ConferenceStudyFile file = studyFileAdapter.getItem(position);
                    if (TextUtils.equals(file.getVideoType(), "videourl")) {
                        RouterUtils.getInstance().openUri(file.getUrl());
                    } else {
                        String url;
                        try {
                            // Any exception while reading the media URL, such as a file with no
                            // media, ends the click with a toast instead of a crash.
                            url = studyFileAdapter.getItem(position).getMedia().getUrl();
                        } catch (Exception e) {
                            toast("播放地址未知!");
                            return;
                        }
                        // ConferenceUtils.buildDownloadFile is the same derivation
                        // downloadStudyFile uses to choose its save directory and file name. A
                        // file saved by a download is therefore the one found here.
                        File fileDownloaded = ConferenceUtils.buildDownloadFile(url);
                        if (FileOpenUtil.isVideoFile(fileDownloaded) || FileOpenUtil.isAudioFile(fileDownloaded)) {
                            Intent intent = new Intent();
                            intent.setClass(ConferenceDetailActivity.this, PlayActivity.class);
                            fileDownloaded = ConferenceUtils.buildDownloadFile(url);
                            if (fileDownloaded.exists()) {
                                intent.putExtra("media_url", "file://" + fileDownloaded.getAbsolutePath());
                                startActivity(intent);
                            } else {
                                if (NetworkUtil2.isWifi(ConferenceDetailActivity.this)) {
                                    intent.putExtra("media_url", url);
                                    startActivity(intent);
                                } else {
                                    intent.putExtra("media_url", url);
                                    new AlertDialog.Builder(ConferenceDetailActivity.this)
                                            .setTitle("网络")
                                            .setMessage("您正在使用的是非wifi网络,是否继续观看?")
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    startActivity(intent);
                                                }
                                            })
                                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                        } else {
                            // Non-media files are never streamed. They open only from a local
                            // copy, and without one the user gets a toast asking them to download
                            // first.
                            if (fileDownloaded.exists()) {
                                FileOpenUtil.openFile(fileDownloaded, ConferenceDetailActivity.this);
                            } else {
                                toast("请先下载再观看!");
                            }
                        }
                    }
                }

                @Override
                public void onDownloadClick(final int position) {
                    //如果已经存在，那么提示重新下载
                    if (studyFileAdapter.isDownloaded(position)) {
                        new AlertDialog.Builder(ConferenceDetailActivity.this)
                                .setTitle("确认")
                                .setMessage("该文件已存在，是否重新下载？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Deleting the old copy may fail, for example when the
                                        // file has no media. Any exception is swallowed and the
                                        // download is still attempted; downloadStudyFile then
                                        // shows its own toast if the media is missing.
                                        try {
                                            String url = studyFileAdapter.getItem(position).getMedia().getUrl();
                                            File fileWillBeDeleted = ConferenceUtils.buildDownloadFile(url);
                                            fileWillBeDeleted.delete();
                                        } catch (Exception e) {

                                        }
                                        // On a network that is not Wi‑Fi, the download starts only
                                        // after a second dialog is confirmed. Choosing "否" leaves
                                        // the old copy deleted and starts no download.
                                        if (!NetworkUtil2.isWifi(ConferenceDetailActivity.this)) {
                                            new AlertDialog.Builder(ConferenceDetailActivity.this)
                                                    .setTitle("网络")
                                                    .setMessage("您正在使用的是非wifi网络,是否继续下载?")
                                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            downloadStudyFile(position);
                                                        }
                                                    })
                                                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            downloadStudyFile(position);
                                        }
                                    }
                                })
                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        // For a fresh download, on Wi‑Fi the download starts immediately;
                        // otherwise it waits for the user to confirm.
                        if (!NetworkUtil2.isWifi(ConferenceDetailActivity.this)) {
                            new AlertDialog.Builder(ConferenceDetailActivity.this)
                                    .setTitle("网络")
                                    .setMessage("您正在使用的是非wifi网络,是否继续下载?")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            downloadStudyFile(position);
                                        }
                                    })
                                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            downloadStudyFile(position);
                        }
                    }
                }
            });

            //会议基本信息的fragment
            if (null == baseInfoFragment) {
                baseInfoFragment = new ConferenceBaseInfoFragment();
            }

            // The conference load and the study file query below run at the same time. Neither
            // waits for the other, because studyFileCount covers both orders.
            loadConference();
            // The file query is scoped through a lesson query that wraps a ConferenceQO with only
            // the conference id set.
            ConferenceLessonQO conferenceLessonQO = new ConferenceLessonQO();
            ConferenceQO conferenceQO = new ConferenceQO();
            conferenceQO.setId(conferenceId);
            conferenceLessonQO.setConferenceQO(conferenceQO);
            //查询会议学习资料列表
            ConferenceStudyFileQO conferenceStudyFileQO = new ConferenceStudyFileQO();
            // Media is fetched with the list so that each row already carries the URL that
            // onFileClick and downloadStudyFile read.
            conferenceStudyFileQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            conferenceStudyFileQO.setFetchMedia(true);
            conferenceStudyFileQO.setLessonQO(conferenceLessonQO);
            PostEngine.requestObject(ConferenceApiPaths.studyFileQueryPath, conferenceStudyFileQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    studyFiles = resultO.getList(ConferenceStudyFile.class);
                    if (null != studyFiles && studyFiles.size() > 0) {
                        studyFileAdapter.setDataList(studyFiles);
                        studyFileCount = studyFiles.size();
                    } else {
                        studyFileCount = 0;
                        studyFileAdapter.setDataList(null);
                    }
                    // Any exception from the fragment is ignored here. loadConference passes
                    // studyFileCount again after it attaches the fragment, so the count still
                    // arrives if the conference loads later.
                    try {
                        baseInfoFragment.setStudyDataCount(studyFileCount);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // A failed file query shows the server message and reports a count of 0. The
                    // adapter keeps whatever rows it already had.
                    toast(resultO.getMessage());
                    studyFileCount = 0;
                    try {
                        baseInfoFragment.setStudyDataCount(studyFileCount);
                    } catch (Exception e) {

                    }
                }
            });

        }
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        if (conference != null) {
            Intent intent = new Intent(ConferenceDetailActivity.this, ManagerSignTimeActivity.class);
            intent.putExtra("conferenceStr", JsonUtils.toJson(conference));
            startActivityForResult(intent, 11);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The download is keyed by the study file id. The path from buildDownloadFile is split into
     * its parent directory and its name, so the saved file lands where onFileClick and
     * isDownloaded-style checks look for it. The notification is titled with the study file's
     * title.
     */
    private void downloadStudyFile(final int position) {
        ConferenceStudyFile studyFile = studyFileAdapter.getItem(position);
        String fileName = studyFile.getTitle();
        // Without media there is no URL to download, so no task is queued.
        if (null == studyFile.getMedia()) {
            toast("播放地址未知!");
            return;
        }
        String url = studyFile.getMedia().getUrl();
        File fileDownloaded = ConferenceUtils.buildDownloadFile(url);
        DownloadManager.getInstance().addDownloadTask(new DownloadTask.Builder()
                .setId(studyFile.getId())
                .setUrl(url)
                .setSaveDirPath(fileDownloaded.getParent())
                .setFileName(fileDownloaded.getName())
                .setNotificationConfig(this, fileName, R.mipmap.ic_launcher)
                .setListener(new DownloadTaskListener() {
                    @Override
                    public void onDownloading(DownloadTask task, long downloadByteNumber, long networkSpeed, String readableNetworkSpeed) {
                        //刷新界面
                        studyFileAdapter.updateDownloadProgress(recyclerView, position);
                    }

                    @Override
                    public void onPause(DownloadTask task, long downloadByteNumber, long networkSpeed, String readableNetworkSpeed) {
                        //刷新界面
                        studyFileAdapter.refreshDownloadState(position);
                    }

                    @Override
                    public void onCancel(DownloadTask task) {
                        //刷新界面
                        studyFileAdapter.refreshDownloadState(position);
                    }

                    @Override
                    public void onDownloadSuccess(DownloadTask task, File file) {
                        //刷新界面
                        studyFileAdapter.refreshDownloadState(position);
                    }

                    @Override
                    public void onError(DownloadTask task, int error) {
                        //刷新界面
                        studyFileAdapter.refreshDownloadState(position);
                        switch (error) {
                            case DownloadTask.ERROR_STORAGE: {
                                toast("下载失败!外部存储卡读写异常!请稍后重试。");
                                break;
                            }
                            case DownloadTask.ERROR_NETWORK: {
                                toast("下载失败!网络异常!请稍后重试。");
                                break;
                            }
                            default:
                                toast("下载失败!请稍后重试。");
                                break;
                        }
                    }
                })
                .build());
    }

    //加载会议
    private void loadConference() {
        // Stores the current user in the inherited user field, which the callback later uses for
        // the admin, assistant and live checks. The query asks for one unique conference with its
        // images and managers. Join status is requested only when the user has an id.
        this.user = getCurrentUser();
        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        conferenceQO.setFetchImages(true);
        conferenceQO.setId(conferenceId);
        conferenceQO.setFetchManagers(true);
        if (!TextUtils.isEmpty(user.getId())) {
            conferenceQO.setLoginUserId(user.getId());
            conferenceQO.setFetchJoinStatus(true);
        }
        // The content stays hidden behind a progress dialog until the server answers. Both
        // callbacks dismiss the dialog.
        showProgressDialog();
        showContentView(false);
        PostEngine.requestObject(ConferenceApiPaths.conferenceQueryPath, conferenceQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                showContentView(true);
                // A missing conference or missing base info closes the screen, because the header
                // fragment and the live check both rely on base info.
                Conference loadedConference = resultO.getObject(Conference.class);
                if (null == loadedConference) {
                    toast("该会议已不存在!");
                    finish();
                } else {
                    conference = loadedConference;
                    if (null == conference.getBaseInfo()) {
                        toast("会议基本信息异常");
                        finish();
                    } else {
                        //fill data to ui
                        //切换头部到基本信息
                        if (!isDestroyed())
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.conf_base_fragment, baseInfoFragment)
                                    .commitAllowingStateLoss();
                        // The conference is stored on the fragment in every case, while fillData
                        // is called directly only when the fragment's spreadView is non-null.
                        baseInfoFragment.conference = conference;
                        if (null != baseInfoFragment.spreadView) {
                            baseInfoFragment.fillData(conference);
                        }
                        baseInfoFragment.setStudyDataCount(studyFileCount);

                        //获取button按钮信息并且展示
                        List<ConferenceButtonDTO> conferenceButtonDTOList = conference.getConferenceButtonDTOList();
                        // Buttons are rebuilt from scratch on each load from the server's list. An
                        // empty or null list leaves the row empty.
                        buttonContainer.removeAllViews();
                        if (null != conferenceButtonDTOList && conferenceButtonDTOList.size() != 0) {
                            for (int i = 0; i < conferenceButtonDTOList.size(); i++) {
                                //button
                                ConferenceButtonDTO conferenceButtonDTO = conferenceButtonDTOList.get(i);
                                TextView button = new TextView(ConferenceDetailActivity.this);
                                button.setTag(conferenceButtonDTO);
                                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // With WRAP_CONTENT width and weight 1, any leftover row width is
                                // split equally among the buttons.
                                buttonLayoutParams.weight = 1;//权重为1
                                // The container padding is set once per rebuild, while handling
                                // the first button. A single button fills the row edge to edge;
                                // two or more get vertical padding of 10 × scaledDensity, for
                                // example 30 px when the factor is 3.
                                if (i == 0) {
                                    if (conferenceButtonDTOList.size() == 1) {
                                        buttonContainer.setPadding(0, 0, 0, 0);
                                    } else {
                                        buttonContainer.setPadding(0, (int) (10 * AppGlobals.scaledDensity), 0, (int) (10 * AppGlobals.scaledDensity));
                                    }
                                }
                                //间距设为10dp
                                int buttonPadding = (int) (10 * AppGlobals.scaledDensity);
                                // A lone button gets no margins and a flat primary-color
                                // background. With several buttons each gets a margin of 10 scaled
                                // units on both sides, so two neighbours sit 20 units apart and 10
                                // units from the row edges.
                                if (conferenceButtonDTOList.size() == 1) {
                                    buttonLayoutParams.setMargins(0, 0, 0, 0);
                                    button.setBackgroundResource(R.color.colorPrimary);
                                } else {
                                    buttonLayoutParams.setMargins(buttonPadding, 0, buttonPadding, 0);
                                    button.setBackgroundResource(R.drawable.bg_corner_4dp_primary_color_selector);
                                }

                                button.setLayoutParams(buttonLayoutParams);
                                buttonContainer.addView(button);
                                //按钮上padding设置
                                button.setPadding(0, buttonPadding, 0, buttonPadding);
                                //按钮文本
                                String buttonName = conferenceButtonDTO.getButtonName();
                                String buttonClickType = conferenceButtonDTO.getClickType();
                                button.setText(buttonName);

                                //监听
                                if (!TextUtils.equals(buttonClickType, "disabled")) {
                                    button.setOnClickListener(ConferenceDetailActivity.this);
                                    button.setEnabled(true);
                                } else {
                                    if (conferenceButtonDTOList.size() == 1) {
                                        buttonLayoutParams.setMargins(0, 0, 0, 0);
                                        button.setBackgroundResource(R.color.text_global_hint);
                                    }
                                    button.setEnabled(false);
                                }
                                //文字居中
                                button.setGravity(Gravity.CENTER);
                                //按钮字体颜色
                                button.setTextColor(ContextCompat.getColor(ConferenceDetailActivity.this, R.color.text_global_title));
                                //按钮字体大小 sp
                                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            }
                        }
                        //判断当前登录用户是不是会议管理员
                        String userId = user.getId();
                        // Admin means the user id equals the admin info's userId. Any exception,
                        // such as missing admin info, leaves it false.
                        boolean isAdmin = false;
                        boolean isAssistant = false;
                        try {
                            isAdmin = TextUtils.equals(userId, conference.getAdminInfo().getUserId());
                        } catch (Exception e) {
                            isAdmin = false;
                        }
                        try {
                            List<ConferenceManager> managers = conference.getManagers();
                            // Setting i to the list size ends the loop after the first manager
                            // whose userId matches.
                            for (int i = 0; i < managers.size(); i++) {
                                if (TextUtils.equals(managers.get(i).getUserId(), userId)) {
                                    isAssistant = true;
                                    i = managers.size();
                                }
                            }
                        } catch (Exception e) {
                            isAssistant = false;
                        }
                        // TextUtils.equals treats two nulls as equal, so without this reset a user
                        // with no id could match a conference whose admin or manager id is also
                        // missing.
                        if (TextUtils.isEmpty(userId)) {
                            isAdmin = false;
                            isAssistant = false;
                        }
                        boolean isLive = false;
                        // Any exception while reading the live flag, including missing base info
                        // or a null value, counts as not live.
                        try {
                            isLive = conference.getBaseInfo().getLive();

                        } catch (Exception e) {
                            isLive = false;
                        }

                        //获取我的报名状态，我的参与类型
                        String myJoinStatus = null;
                        try {
                            myJoinStatus = conference.getStatus().getMyJoinStatus();
                        } catch (Exception e) {
                            myJoinStatus = null;
                        }
                        String myJoinType = null;
                        try {
                            myJoinType = conference.getStatus().getMyJoinType();
                        } catch (Exception e) {
                            myJoinType = null;
                        }
                        // The icon shows only for a live conference, and then either for the admin
                        // or an assistant, or for a participant whose join type is "live" and
                        // whose status is apply_approved, sign_in or un_sign_in. For example, join
                        // type "live" with status "apply_approved" shows the icon, while any other
                        // join type hides it whatever the status.
                        liveImageView.setVisibility(View.GONE);
                        if (isLive) {
                            //如果是会议的管理员或助理，则显示直播按钮
                            if (isAdmin || isAssistant) {
                                liveImageView.setVisibility(View.VISIBLE);
                            } else {
                                //如果报名类型是直播参与并且报名审核通过或签到则显示直播按钮
                                if (TextUtils.equals(myJoinType, "live")) {
                                    if (TextUtils.equals(myJoinStatus, "apply_approved") ||
                                            TextUtils.equals(myJoinStatus, "sign_in") ||
                                            TextUtils.equals(myJoinStatus, "un_sign_in")) {
                                        liveImageView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failed load always closes the screen, including a reload triggered by
                // returning from a child screen.
                dismissProgressDialog();
                toast(resultO.getMessage());
                finish();
            }
        });
    }


    /**
     * 会议详情按钮点击响应
     */
    @Override
    public void onClick(View v) {
        // The base class sees the click first. If the view's tag is not a ConferenceButtonDTO the
        // cast throws, all three values stay null, and the click ends in the default "unknown
        // button" toast.
        super.onClick(v);
        Intent intent = new Intent();
        String clickType = null;
        String buttonType = null;
        String message = null;
        try {
            ConferenceButtonDTO conferenceButtonDTO = (ConferenceButtonDTO) v.getTag();
            clickType = conferenceButtonDTO.getClickType();
            buttonType = conferenceButtonDTO.getButtonType();
            message = conferenceButtonDTO.getMessage();
        } catch (Exception e) {

        }
        // A clickType of "show" only displays the button's message and never opens a screen.
        if (TextUtils.equals(clickType, "show")) {
            //提示
            toast(message);
        } else {
            //跳转或者弹出
            if (null == buttonType) {
                // A switch on a null String throws a NullPointerException, so a null buttonType is
                // mapped to "", which falls through to the default case.
                buttonType = "";
            }
            //获取我的报名状态
            String myJoinStatus = null;
            try {
                myJoinStatus = conference.getStatus().getMyJoinStatus();
            } catch (Exception e) {
                myJoinStatus = null;
            }
            // Every case that opens a screen uses request code 11, so the conference reloads on
            // return whatever result that screen sends back.
            switch (buttonType) {
                case "manage"://管理
                    intent.setClass(ConferenceDetailActivity.this, AdminPersonnelActivity.class);
                    intent.putExtra("conference_data", JsonUtils.toJson(conference));//传一个json串而不是id
                    startActivityForResult(intent, 11);
                    break;
                case "credit"://申请学分
                    intent.setClass(ConferenceDetailActivity.this, ConferenceCreditApplyActivity.class);
                    intent.putExtra("conference_data", JsonUtils.toJson(conference));//传一个json串而不是id
                    startActivityForResult(intent, 11);
                    break;
                case "signup"://签到
                    intent.setClass(ConferenceDetailActivity.this, QRCodeActivity.class);
                    intent.putExtra("conference_id", conferenceId);
                    // The QR screen is told whether the user is already signed in, which is true
                    // only when the join status is "sign_in".
                    intent.putExtra("sign_flag", TextUtils.equals(myJoinStatus, "sign_in"));
                    startActivityForResult(intent, 11);
                    break;
                case "scan"://扫码
                    // The scanner opens only when NetworkUtil3.checkPermission returns true;
                    // otherwise the click does nothing further here.
                    if (NetworkUtil3.checkPermission(ConferenceDetailActivity.this)) {
                        intent.setClass(ConferenceDetailActivity.this, ScanQRCodeActivity.class);
                        intent.putExtra("conference_id", conferenceId);
                        // The title is optional. A missing title only logs a stack trace, and the
                        // scanner still opens.
                        try {
                            intent.putExtra("conference_title", conference.getBaseInfo().getTitle());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivityForResult(intent, 11);
                    }
                    break;
                // Both "apply" and "apply_record" open SignupInformationActivity with the same
                // conference id extra.
                case "apply"://报名
                    intent.setClass(ConferenceDetailActivity.this, SignupInformationActivity.class);
                    intent.putExtra("conference_id", conferenceId);
                    startActivityForResult(intent, 11);
                    break;
                case "apply_record"://报名记录
                    intent.setClass(ConferenceDetailActivity.this, SignupInformationActivity.class);
                    intent.putExtra("conference_id", conferenceId);
                    startActivityForResult(intent, 11);
                    break;
                default:
                    toast("按钮信息不详!");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取支付结果
        if (requestCode == 290) {
            PayLauncher.handlePayResult(data, new PayCallback() {
                @Override
                public void onPaySuccess() {
                    toast("报名成功！");
                    Intent intent = new Intent();
                    intent.putExtra("conference_id", conferenceId);
                    intent.setClass(ConferenceDetailActivity.this, SignupInformationActivity.class);
                    startActivityForResult(intent, 11);
                }

                @Override
                public void onPayCancel() {
                    toast("您取消了支付!");
                }

                @Override
                public void onPayFailed(String error) {
                    toast("支付失败:" + error);
                }
            });
        }
        // A reload happens for any result code, including a cancel, whenever a screen started with
        // code 11 returns.
        if (requestCode == 11) {
            loadConference();
        }

    }

}
