/*
 * Shows one learning course, found by the id passed in the launching intent, as a list header with
 * title, HTML intro, cover image and schedule link, above a paged pull-to-refresh list of its
 * resources. Each play or download action on a resource first passes checkLearningAccess, which
 * gates by user type and course status and can start the apply and payment flow instead. Downloads
 * are handed to DownLoadService, whose progress broadcasts fill the shared downloadProgress map,
 * while a background loop redraws the adapter at most once a second. Results from the player,
 * schedule and payment screens reload the course and the list, and the course JSON is handed back
 * to the caller on back.
 */
package com.calvera.learning.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.ThreadPoolUtils;
import com.calvera.baselibrary.tools.html.HtmlImageGetter;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.BroadcastActions;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.R;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningApplyOrder;
import com.calvera.learning.model.entity.LearningApplyRecord;
import com.calvera.learning.model.entity.LearningBaseInfo;
import com.calvera.learning.model.entity.LearningResource;
import com.calvera.learning.model.entity.UserLearningSchedule;
import com.calvera.learning.model.qo.LearningQO;
import com.calvera.learning.model.qo.LearningResourceQO;
import com.calvera.learning.model.qo.UserLearningScheduleQO;
import com.calvera.learning.ui.adapter.LearningResourceAdapter;
import com.calvera.learning.ui.dialog.LearningApplyDialog;
import com.calvera.learning.ui.service.DownLoadService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议内容
 *
 */
public class LearningActivity extends BaseMedicalWorkerActivity {

    private ListView listView;

    private TextView titleView;

    private TextView contentView;

    private TextView spreadView;

    private TextView scheduleView;

    private ScaleImageView imageView;


    PullToRefreshListView pullRefreshListView;

    LearningResourceAdapter adapter;

    /**
     * Fetched once in onCreate and stored when the response arrives; stays null until then or if
     * the query fails.
     */
    UserLearningSchedule schedule;

    /**
     * Course shown in the header; set by loadLearning or by the schedule screen's result, read by
     * checkLearningAccess and showLearning, and returned to the caller on back.
     */
    Learning learning;

    /**
     * Read from the "learning_id" extra; used in every query and to pick out this screen's
     * download broadcasts.
     */
    String learningId;

    /**
     * Page last requested: pull-down sets it to 1, pull-up raises it by one before sending the
     * request.
     */
    int pageNo = 1;

    int pageSize = 10;

    /**
     * Set from the server's last-page flag after each load and forced false on failure; pull-up
     * stops early while it is false, and pull-down always resets it to true.
     */
    boolean hasMoreData = true;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private BroadcastReceiver downloadReceiver;

    /**
     * Set by the download receiver and cleared by the polling loop, so many progress broadcasts
     * lead to at most one adapter redraw per second.
     */
    boolean progressChanged = false;

    /**
     * Percent per resource id, capped at 99 until the service reports done; the same map is handed
     * to the adapter, so new values show on its next redraw.
     */
    Map<String,Integer> downloadProgress = new HashMap<>();

    /**
     * Created on the first apply attempt and reused by later ones.
     */
    LearningApplyDialog applyPresenter;

    /**
     * Volatile because onDestroy writes it on the main thread while the pool thread's loop reads
     * it to decide when to stop.
     */
    volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning);
        setTitle("会议内容");
        showTitleBack();
        learningId = getIntent().getStringExtra("learning_id");

        pullRefreshListView = findViewById(R.id.list_learning);
        pullRefreshListView.setScrollLoadEnabled(true);
        pullRefreshListView.setPullRefreshEnabled(true);
        listView = pullRefreshListView.getRefreshableView();

        // The header is added to the list, so list position 0 is the header and adapter items
        // start at position 1.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_learning_detail, null);
        titleView = headerView.findViewById(R.id.tv_learning_title);
        contentView = headerView.findViewById(R.id.tv_learning_content);
        spreadView = headerView.findViewById(R.id.tv_learning_spread);
        scheduleView = headerView.findViewById(R.id.tv_learning_schedule);
        imageView = headerView.findViewById(R.id.img_learning);

        scheduleView.setOnClickListener(this);
        spreadView.setOnClickListener(this);

        listView.addHeaderView(headerView);

        if (adapter == null) {
            // 首次创建适配器时，自动刷新列表
            adapter = new LearningResourceAdapter(this, downloadProgress, new LearningResourceAdapter.ItemActionListener() {
                // Called from the buttons inside each list row; every action first passes
                // checkLearningAccess, which may toast or open the apply dialog and then returns
                // false.
                @Override
                public void onAction(final View v, final LearningResource obj, int actionType) {
                    if(!checkLearningAccess(obj)){
                        return;
                    }
                    switch (actionType){
                        // ACTION_PLAY opens the player. Off wifi the user must confirm first; both
                        // branches start the player with request 0xAAAA.
                        case LearningResourceAdapter.ACTION_PLAY:
                            if (!NetworkUtil2.isWifiConnected(LearningActivity.this)) {
                                ConfirmDialog.show(LearningActivity.this, "您正在使用的是非wifi网络,是否继续观看?", new SimpleDialogFragment.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent = new Intent(LearningActivity.this, LearningPlayActivity.class);
                                        intent.putExtra("learning_resource_data", JsonUtils.toJson(obj));
                                        startActivityForResult(intent, 0xAAAA);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }else{
                                Intent intent = new Intent(LearningActivity.this, LearningPlayActivity.class);
                                intent.putExtra("learning_resource_data", JsonUtils.toJson(obj));
                                startActivityForResult(intent, 0xAAAA);
                            }
                            break;
                        // The clicked view is the row's TextView, and its label picks the step:
                        // "已下载" does nothing, "下载" or any label without "%" starts a new download,
                        // and a label showing a percent goes to pause or resume. The off-wifi
                        // branch runs the same steps after the user confirms.
                        case LearningResourceAdapter.ACTION_DOWNLOAD:

                            if (!NetworkUtil2.isWifiConnected(LearningActivity.this)) {
                                ConfirmDialog.show(LearningActivity.this, "您正在使用的是非wifi网络,是否继续下载?", new SimpleDialogFragment.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        toast("去下载" + obj.getTitle());
                                        final TextView txt = (TextView)v;
                                        final String downloadUrl = obj.getMedia().getUrl();
                                        DownloadManager downloadManager = DownloadManager.getInstance();
                                        if (TextUtils.equals(txt.getText(),"已下载")) {
                                            // 已下载完成, 不应该有动作
                                        }else if (TextUtils.equals(txt.getText(),"下载") || !txt.getText().toString().contains("%")){
                                            // 需要下载,准备下载参数
                                            File dir = StorageUtils.getOwnCacheDirectory(LearningActivity.this, "yangzhou/learningCache");
                                            if(!dir.exists()){
                                                boolean isMake = dir.exists();
                                            }
                                            // The file name comes from the adapter, so the service
                                            // writes to the file that the adapter later looks for
                                            // when it draws the row's state.
                                            File output = adapter.getDownloadFile(obj);
                                            // The learning and resource ids ride along so the
                                            // service can echo them in its broadcasts, which the
                                            // receiver below uses to filter and key progress.
                                            Intent intent = new Intent(LearningActivity.this,DownLoadService.class);
                                            intent.setAction(BroadcastActions.DOWNLOAD_ACTION);
                                            intent.putExtra("TAST_ID_KEY", obj.getId())
                                                    .putExtra("URL_KEY", downloadUrl)
                                                    .putExtra("FILE_NAME_KEY", output.getName()) // 文件名
                                                    .putExtra("FILE_DIR_PATH_KEY", dir.getPath()) // 文件夹存储路径
                                                    .putExtra("FILE_TYPE_KEY", 4098)
                                                    .putExtra("DOWNLOAD_LEARNING_ID_KEY",learningId)
                                                    .putExtra("DOWNLOAD_RESOURCE_ID_KEY",obj.getId());
                                            startService(intent);
                                            // Disabling the button right after starting keeps
                                            // another tap from sending a second start request for
                                            // the same resource.
                                            txt.setEnabled(false);
                                        }else{
                                            // 下载中、需暂停、或启动
                                            if (txt.getText().toString().contains("已下载")){
                                                downloadManager.pause(obj.getId());
                                            }else{
                                                downloadManager.resume(obj.getId());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }else {
                                // 在 wifi 条件下进行下载
                                toast("去下载" + obj.getTitle());
                                // Same steps as the confirm branch above, run at once because the
                                // device is on wifi.
                                final TextView txt = (TextView) v;
                                final String downloadUrl = obj.getMedia().getUrl();
                                DownloadManager downloadManager = DownloadManager.getInstance();
                                if (TextUtils.equals(txt.getText(), "已下载")) {
                                    // 已下载完成, 不应该有动作
                                } else if (TextUtils.equals(txt.getText(), "下载") || !txt.getText().toString().contains("%")) {
                                    // 需要下载,准备下载参数
                                    File dir = StorageUtils.getOwnCacheDirectory(LearningActivity.this, "yangzhou/learningCache");
                                    if (!dir.exists()) {
                                        boolean isMake = dir.exists();
                                    }
                                    File output = adapter.getDownloadFile(obj);
                                    Intent intent = new Intent(LearningActivity.this, DownLoadService.class);
                                    intent.setAction(BroadcastActions.DOWNLOAD_ACTION);
                                    intent.putExtra("TAST_ID_KEY", obj.getId())
                                            .putExtra("URL_KEY", downloadUrl)
                                            .putExtra("FILE_NAME_KEY", output.getName()) // 文件名
                                            .putExtra("FILE_DIR_PATH_KEY", dir.getPath()) // 文件夹存储路径
                                            .putExtra("FILE_TYPE_KEY", 4098)
                                            .putExtra("DOWNLOAD_LEARNING_ID_KEY", learningId)
                                            .putExtra("DOWNLOAD_RESOURCE_ID_KEY", obj.getId());
                                    startService(intent);
                                    txt.setEnabled(false);
                                } else {
                                    // 下载中、需暂停、或启动
                                    if (txt.getText().toString().contains("已下载")) {
                                        downloadManager.pause(obj.getId());
                                    } else {
                                        downloadManager.resume(obj.getId());
                                    }
                                }
                            }
                            break;
                    }

                }



            });
            // Asks for a pull-down refresh so the first page of resources loads without the user
            // pulling.
            pullRefreshListView.doPullRefreshing(false, 0L);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so a tap on it is ignored; any other position is
                // shifted down by one, e.g. the first resource row at position 1 maps to adapter
                // item 0.
                if (position == 0){
                    return;
                }else{
                    final LearningResource learningResource = adapter.getItem(position - 1);

                    if(!checkLearningAccess(learningResource)){
                        return;
                    }
                    Intent intent = new Intent(LearningActivity.this, LearningPlayActivity.class);
                    intent.putExtra("learning_resource_data", JsonUtils.toJson(learningResource));
                    startActivityForResult(intent, 0xAAAA);
                }
            }
        }
        );

        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always loads page 1, so hasMoreData is reset and the result replaces
                // the list through setData rather than being appended.
                final int nextPageNo = 1;
                if (nextPageNo == 1) {
                    hasMoreData = true;
                }

                if (!hasMoreData) {
                    finishRefresh();
                    return;
                }
                // pageNo is advanced before the request; if the request fails, hasMoreData becomes
                // false and further pull-ups stop until the next pull-down.
                pageNo = nextPageNo;
                LearningResourceQO qo = new LearningResourceQO();
                LearningQO learningQO = new LearningQO();
                learningQO.setId(learningId);
                qo.setLearningQO(learningQO);
                qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                qo.setPageNo(pageNo);
                qo.setPageSize(pageSize);
                // Media is needed for the play and download URLs, and the finish status is what
                // checkLearningAccess reads to decide whether a lesson may be opened.
                qo.setFetchMedia(true);
                qo.setFetchFinishStatu(true);
                qo.setFetchQuestion(true);
                qo.setLoginUserId(getCurrentUser().getId());
                PostEngine.requestObject(LearningConstants.QUERY_LEARNING_RESOURCE, qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        // A page number above 1 appends rows; page 1 replaces the whole list.
                        PaginationO paginationO = resultO.getObject(PaginationO.class);
                        List<LearningResource> resources = paginationO.getList(LearningResource.class);
                        if (nextPageNo > 1) {
                            adapter.appendData(resources);
                        } else {
                            adapter.setData(resources);
                        }
                        // The last-page flag feeds both hasMoreData and, through finishRefresh,
                        // the list footer.
                        hasMoreData = !paginationO.isLastPage();
                        finishRefresh();
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        hasMoreData = false;
                        finishRefresh();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh() {
                // Loads the page after the last one, e.g. pageNo 2 requests page 3, whose rows are
                // appended to the list.
                final int nextPageNo = pageNo + 1;
                if (nextPageNo == 1) {
                    hasMoreData = true;
                }

                if (!hasMoreData) {
                    finishRefresh();
                    return;
                }
                pageNo = nextPageNo;
                LearningResourceQO qo = new LearningResourceQO();
                LearningQO learningQO = new LearningQO();
                learningQO.setId(learningId);
                qo.setLearningQO(learningQO);
                qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                qo.setPageNo(pageNo);
                qo.setPageSize(pageSize);
                qo.setFetchMedia(true);
                qo.setFetchFinishStatu(true);
                qo.setFetchQuestion(true);
                qo.setLoginUserId(getCurrentUser().getId());
                PostEngine.requestObject(LearningConstants.QUERY_LEARNING_RESOURCE, qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        PaginationO paginationO = resultO.getObject(PaginationO.class);
                        List<LearningResource> resources = paginationO.getList(LearningResource.class);
                        if (nextPageNo > 1) {
                            adapter.appendData(resources);
                        } else {
                            adapter.setData(resources);
                        }
                        hasMoreData = !paginationO.isLastPage();
                        finishRefresh();
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        hasMoreData = false;
                        finishRefresh();
                    }
                });
            }
        });

        // On a new instance learning is still null, so the course is fetched from the server.
        if (learning != null) {
            showLearning(learning);
        } else {
            loadLearning(learningId);
        }

        // Handles DOWNLOAD_ACTION broadcasts from the download service; broadcasts for another
        // course are dropped before any progress is stored.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String learningId = intent.getStringExtra("DOWNLOAD_LEARNING_ID_KEY");
                if (!TextUtils.equals(LearningActivity.this.learningId,learningId)) {
                    // 不是当前界面的下载反馈，忽略
                    return;
                }
                String downloadResourceId = intent.getStringExtra("DOWNLOAD_RESOURCE_ID_KEY");
                boolean done = intent.getBooleanExtra("DOWNLOAD_DONE_KEY", false);
                long currentBytes = intent.getLongExtra("CURRENT_BYTES_KEY", -1);
                long totalBytes = intent.getLongExtra("CONTENT_LENGTH_KEY", -1);
                // Percent is current bytes times 100 over total, e.g. 5,000,000 of 20,000,000
                // bytes gives 25. The value is capped at 99 while done is false, so 100 appears
                // only once the service marks the download complete.
                float percent = currentBytes * 100.0f / totalBytes;
                int percentInt = (int) percent;

                if (percentInt >= 100 && !done){
                    percentInt = 99;
                }

                // Only the map and a flag change here; the polling loop does the redraw, which
                // keeps a burst of broadcasts from redrawing the list on every one.
                downloadProgress.put(downloadResourceId,percentInt);
                progressChanged = true;
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.DOWNLOAD_ACTION);
        intentFilter.setPriority(100);
        registerReceiver(downloadReceiver,intentFilter);

        // Polls once a second on a pool thread and posts a redraw to the UI thread only when
        // progress changed; the loop ends after onDestroy sets destroyed.
        ThreadPoolUtils.obtain(1).execute(new Runnable() {
            @Override
            public void run() {
                while (!destroyed) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (progressChanged && !destroyed) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                progressChanged = false;
                            }
                        });
                    }
                }
            }
        });

        // The schedule for this course and user is requested once per creation and kept in the
        // schedule field.
        if(schedule == null){
            UserLearningScheduleQO userLearningScheduleQO = new UserLearningScheduleQO();
            userLearningScheduleQO.setLearningId(learningId);
            userLearningScheduleQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            PostEngine.requestObject(LearningConstants.QUERY_USER_LEARNING_SCHEDULE, userLearningScheduleQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    UserLearningSchedule userLearningSchedule = resultO.getObject(UserLearningSchedule.class);
                    schedule = userLearningSchedule;
                }

                @Override
                public void onFailed(JSONResultO resultO) {

                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 34 is the 0x22 used when opening the schedule screen, 292 is the code passed to
        // PayLauncher in checkLearningAccess, and 43690 is the 0xAAAA used when opening the
        // player.
        switch (requestCode) {
            case 34:
                String resultJson = data.getStringExtra("learning_data");
                // The schedule screen may return an updated course; only a non-empty JSON replaces
                // the current one and redraws the header.
                if (!TextUtils.isEmpty(resultJson)){
                    learning = JsonUtils.fromJson(resultJson, Learning.class);
                    showLearning(learning);
                }

                break;
            case 292:
                // Passes the payment result code on to this screen's own caller.
                setResult(resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    // handlePayResult reports through exactly one of the three callbacks; on
                    // success the course and list are reloaded because payment changes the
                    // learning status that gates access.
                    PayLauncher.handlePayResult(data, new PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            loadLearning(learningId);
                            pullRefreshListView.doPullRefreshing(false, 0L);
                            toast("支付成功!");
                        }

                        @Override
                        public void onPayCancel() {
                            toast("您取消了支付!");
                        }

                        @Override
                        public void onPayFailed(String message) {
                            toast("支付失败:" + message);
                        }
                    });

                }
                break;
            case 43690:
                // After the player returns OK, the course and the resource list are reloaded so
                // status and finish marks are current.
                if(resultCode == Activity.RESULT_OK){
                    loadLearning(learningId);
                    pullRefreshListView.doPullRefreshing(false, 0L);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Hands the current course back as JSON so the calling screen can refresh its copy.
        data.putExtra("learning_data", JsonUtils.toJson(learning));
        setResult(Activity.RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops progress updates, and setting destroyed ends the polling loop within
        // about a second.
        unregisterReceiver(downloadReceiver);
        destroyed = true;
    }

    /**
     * Fetches the course with its learning status behind a progress dialog; a null course or a
     * failed request shows a toast and closes the screen, since nothing here can work without it.
     */
    private void loadLearning(String learningId) {
        LearningQO learningQO = new LearningQO();
        learningQO.setId(learningId);
        learningQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        learningQO.setFetchLearningStatus(true);

        this.showProgressDialog();

        PostEngine.requestObject(LearningConstants.QUERY_LEARNING, learningQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                LearningActivity.this.learning = resultO.getObject(Learning.class);
                if (learning == null) {
                    toast("该继续教育不存在！");
                    finish();
                } else {
                    showLearning(learning);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                toast(resultO.getMessage());
                finish();
            }
        });
    }

    /**
     * Returns true only when the user type is "doctor" or "medical_worker", the course status is
     * "learning" or "success", and the resource's finish status is "learning" or "finish". A
     * "wait" or "not_apply" course that has not ended opens the apply dialog and returns false;
     * every other case returns false, most with a toast.
     */
    private boolean checkLearningAccess(LearningResource resource){
        // 判断用户类型
        if(!TextUtils.equals(getCurrentUser().getUserType(),"doctor") && !TextUtils.equals(getCurrentUser().getUserType(),"medical_worker")){
            // The word used in the toast depends on which app package is running this screen.
            String toastMsg = TextUtils.equals(getPackageName(),"com.calvera.nxyy") ? "会员" : "医务人员";
            toast("本课程仅" + toastMsg + "才可以学习");
            return false;
        }

        // 判断课程的学习状态
        String learningStatus = null;
        // The course may not have loaded yet; any exception here leaves the status null, which
        // denies access without a toast.
        try{
            learningStatus = learning.getLearningStatus();
        }catch (Exception e){
            e.printStackTrace();
        }
        if (learningStatus == null) {
            return false;
        }else if (TextUtils.equals(learningStatus, "wait") || TextUtils.equals(learningStatus, "not_apply")) {
            if(learning.getStatus().getFinish()){
                toast("该课程已过期!");
                return false;
            }
            // 直接弹出提交报名Dialog, 进行报名操作
            final Learning fetchedLearning = resource.getLearning();
            if(applyPresenter == null){
                applyPresenter = new LearningApplyDialog(this);
            }
            // onApplyStart swaps the dialog for a progress spinner, onOrderCreated stores the new
            // statuses and launches payment with request 292, and onApplyFinished reloads the
            // course and list when the apply succeeds.
            applyPresenter.startApply(fetchedLearning,new LearningApplyDialog.ApplyCallback(){
                @Override
                public void onApplyStart() {
                    showProgressDialog();
                    applyPresenter.dismiss();
                }

                @Override
                public void onOrderCreated(LearningApplyRecord record,LearningApplyOrder order,boolean success) {
                    dismissProgressDialog();
                    if(success){
                        learning.setLearningOrderStatus(order.getStatus());
                        learning.setLearningStatus(record.getStatus());
                        PayLauncher.startSinglePay(LearningActivity.this,order.getPaymentOrder(),292);
                    }else{
                        toast("创建订单失败!");
                    }
                }

                @Override
                public void onApplyFinished(boolean success) {
                    dismissProgressDialog();
                    if(success){
                        setResult(Activity.RESULT_OK);
                        loadLearning(learningId);
                        pullRefreshListView.doPullRefreshing(false, 0L);
                    }else{
                        toast("创建订单失败!");
                    }
                }
            });
        } else if (TextUtils.equals(learningStatus, "learning") || TextUtils.equals(learningStatus, "success")){
            // 判断前一个课程的学习或完成状态
            String preStatus = resource.getFinishStatus();
            // The finish status the server sends for this resource; only "learning" or "finish"
            // lets it open, otherwise the user is told to study the previous lesson first.
            if (TextUtils.equals(preStatus, "learning") || TextUtils.equals(preStatus, "finish")) {
                // 可以播放此课程
                return true;
            } else {
                toast("请先学习上一课");
            }
        }else{
            toast("暂未获取到会议的学习状态");
        }
        return false;
    }

    /**
     * Fills the header from the course; nothing is drawn when the course or its base info is
     * missing.
     */
    private void showLearning(Learning learning){
        if (learning == null || learning.getBaseInfo() == null) {
            return;
        }
        LearningBaseInfo baseInfo = learning.getBaseInfo();
        titleView.setText(baseInfo.getTitle());

        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(contentView);
        contentView.setText(Html.fromHtml(baseInfo.getIntro(), htmlImageGetter, null));
        // 判断行数，显示展开更多
        if(contentView.getLineCount() < 10){
            spreadView.setVisibility(View.GONE);
        }else{
            spreadView.setVisibility(View.VISIBLE);
            if(TextUtils.equals(spreadView.getText(), "展开更多")){
                contentView.setMaxLines(10);
            }else{
                contentView.setMaxLines(Integer.MAX_VALUE);
            }
        }

        try {
            // The cover comes from the "default" entry of the course's image map; a missing map or
            // entry is caught so the rest of the header still draws.
            ImageLoader.displayImage(this.learning.getBaseInfo().getTitleSpecImageMap().get("default"), imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The schedule link shows under the same user-type and status rules that
        // checkLearningAccess applies before allowing play.
        scheduleView.setVisibility(View.GONE);
        if((TextUtils.equals(getCurrentUser().getUserType(),"doctor") || TextUtils.equals(getCurrentUser().getUserType(),"medical_worker"))
                && (TextUtils.equals(this.learning.getLearningStatus(),"learning") || TextUtils.equals(this.learning.getLearningStatus(),"success"))){
            scheduleView.setVisibility(View.VISIBLE);
        }
        listView.onGlobalLayout();

    }

    /**
     * The schedule link opens the result screen with request 0x22, whose returned course is
     * handled in onActivityResult; the spread link toggles the intro between 10 lines and
     * unlimited, flipping its own label.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_learning_schedule) {
            Intent intent = new Intent(this, LearningResultActivity.class);
            intent.putExtra("learning_data", JsonUtils.toJson(learning));
            startActivityForResult(intent, 0x22);
        } else if (id == R.id.tv_learning_spread) {
            if(TextUtils.equals(spreadView.getText(),"展开更多")){
                contentView.setMaxLines(Integer.MAX_VALUE);
                spreadView.setText("收起");
            }else{
                contentView.setMaxLines(10);
                spreadView.setText("展开更多");
            }
        }
    }

    /**
     * 刷新完成后，处理上拉刷新View的一些显示逻辑
     */
    void finishRefresh() {
        // Both indicators are completed because this is called after either a pull-down or a
        // pull-up load.
        pullRefreshListView.onPullDownRefreshComplete();
        pullRefreshListView.onPullUpRefreshComplete();
        // Tells the list whether more pages exist, using the value just set from the last response
        // or failure.
        pullRefreshListView.setHasMoreData(hasMoreData);
        long timeMillis = System.currentTimeMillis();
        String time = 0 == timeMillis ? "" : dateFormat.format(new Date(timeMillis));
        pullRefreshListView.setLastUpdatedLabel(time);
    }
}
