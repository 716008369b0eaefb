/*
 * Lists applications from the application query endpoint in a pull-to-refresh list, filtered by
 * name through the debounced search text. Tapping a row launches the app when its package is
 * installed; otherwise its APK is downloaded through DownloadManager and the installer is opened.
 * The title's right button opens a QR scanner, and its result is opened as a URI or shown as text.
 * Paging follows the same hasMore/pageNo scheme as other list screens, but here the page number in
 * the response decides whether to append or replace.
 */
package com.calvera.application.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;

import com.calvera.application.R;
import com.calvera.application.model.entity.Application;
import com.calvera.application.model.qo.ApplicationQO;
import com.calvera.application.ui.download.ApplicationDownloadAdapter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.common.ContentDetailActivity;
import com.calvera.baseresource.common.pay.launcher.AppLauncher;
import com.calvera.baseresource.common.zxing.CaptureQRCodeActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppCenterActivity extends BaseSearchActivity {

    /**
     * 搜索的关键字
     */
    private String searchKeyword;

    /**
     * 当前页码
     */
    int pageNo = 1;

    /**
     * 每页查询的数量
     */
    private int pageSize = 10;

    /**
     * 是否有下一页
     */
    private boolean hasMore = true;
    /**
     * 应用下载列表
     */
    ApplicationDownloadAdapter adapter;

    /**
     * Format for the pull-refresh "last updated" label.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    ListView listView;
    private PullToRefreshListView refreshList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.down_activity_app_center);

        // The right side of the title shows only the scan icon; its click is handled in
        // onTitleRightClicked.
        setTitleRightImage(R.drawable.down_ic_scan);
        setTitleRight("");
        showTitleBack();
        refreshList = findViewById(R.id.down_app_center_container);
        refreshList.setScrollLoadEnabled(true);
        refreshList.setPullRefreshEnabled(true);
        listView = refreshList.getRefreshableView();
        // On first creation the adapter is built and a pull-down refresh is started in code to
        // trigger the first load.
        if (adapter == null) {
            adapter = new ApplicationDownloadAdapter(this);
            refreshList.doPullRefreshing(true, 0);
        }
        listView.setAdapter(adapter);
        // handle refresh
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // 加载第一页
                AppCenterActivity.this.loadPage(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // 记载下一页
                AppCenterActivity.this.loadPage(pageNo + 1);
            }
        });
        // handle the files click event
        adapter.setOnFileClickListener(new ApplicationDownloadAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(final int position) {
                // 获取点击项的包名
                Application app;
                // packName stays null if the item or its package name is null (trim would throw),
                // and that case counts as not installed.
                String packName = null;
                try {
                    app = adapter.getItem(position);
                    packName = app.getPackName().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An app counts as installed only if it has a non-empty package name and
                // AppLauncher confirms it.
                boolean installed = !TextUtils.isEmpty(packName);
                if (installed) {
                    installed = AppLauncher.isAppInstalled(AppCenterActivity.this, packName);
                }

                if (installed) {
                    AppLauncher.launchApp(AppCenterActivity.this, packName);
                } else {
                    final Application application = adapter.getItem(position);
                    final AppCenterActivity activity = AppCenterActivity.this;
                    final String appName = application.getName();
                    // The download URL comes from the item's media, and getDownloadFile supplies
                    // the target path, which is split below into directory and file name.
                    final String downLoadUrl = application.getMedia().getUrl();
                    final File file = adapter.getDownloadFile(position);

                    // The task is keyed by the application id and shows a notification with the
                    // app's name and the launcher icon.
                    DownloadTask downloadTask = new DownloadTask.Builder()
                            .setId(application.getId())
                            .setUrl(downLoadUrl)
                            .setSaveDirPath(file.getParent())
                            .setFileName(file.getName())
                            .setNotificationConfig(activity, appName, R.mipmap.ic_launcher)
                            .setListener(new DownloadTaskListener() {
                                @Override
                                public void onDownloading(DownloadTask task, long downloadSize, long totalSize, String tag) {
                                }

                                @Override
                                public void onPause(DownloadTask task, long downloadSize, long totalSize, String tag) {
                                    // Each state change re-renders only the tapped row, using the
                                    // position captured when it was clicked.
                                    activity.adapter.refreshItem(activity.listView, position);
                                }

                                @Override
                                public void onCancel(DownloadTask task) {
                                    activity.adapter.refreshItem(activity.listView, position);
                                }

                                @Override
                                public void onDownloadSuccess(DownloadTask task, File file) {
                                    activity.adapter.refreshItem(activity.listView, position);
                                    // 自动安装应用
                                    Uri apkUri = Uri.fromFile(file);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                    activity.startActivity(intent);
                                }

                                @Override
                                public void onError(DownloadTask task, int error) {
                                    activity.adapter.refreshItem(activity.listView, position);
                                    // Storage and network error codes get specific messages; any
                                    // other code gets a generic one.
                                    switch (error) {
                                        // 外部存储读写异常
                                        case DownloadTask.ERROR_STORAGE:
                                            activity.toast("下载失败!外部存储卡读写异常!请稍后重试。");
                                            break;
                                        // 网络异常
                                        case DownloadTask.ERROR_NETWORK:
                                            activity.toast("下载失败!网络异常!请稍后重试。");
                                            break;
                                        default:
                                            activity.toast("下载失败!请稍后重试。");
                                            break;
                                    }
                                }
                            }).build();

                    // Hands the built task to the DownloadManager singleton.
                    DownloadManager.getInstance().addDownloadTask(downloadTask);
                }
            }
        });
    }

    @Override
    protected final boolean isSearchEnabled() {
        // Search is driven only by onDebouncedText; onSearchClicked and onSearch do nothing.
        return true;
    }

    @Override
    protected final void onSearchClicked() {

    }

    @Override
    protected void onTitleRightClicked() {
        /**
         * 扫一扫
         */
        if (NetworkUtil3.isNetworkAvailable(this)) {
            Intent intent = new Intent();
            intent.setClass(AppCenterActivity.this, CaptureQRCodeActivity.class);
            startActivityForResult(intent, 123);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("onActivityResult==").append(JsonUtils.toJson(data));
        switch (requestCode) {
            case 123:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The scanned text arrives in the "result" extra of the returned intent.
                    String result = bundle.getString("result");
                    // 包含 :// 的链接
                    if (result != null && result.contains("://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri contentUri = Uri.parse(result);
                        intent.setData(contentUri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            toast("无法打开该链接");
                        }
                    } else {
                        // 非 URL，可能是文本等，显示结果出来，让用户做后续操作。
                        Intent intent = new Intent(AppCenterActivity.this, ContentDetailActivity.class);
                        intent.putExtra(ContentDetailActivity.titleKey, "扫描结果");
                        intent.putExtra(ContentDetailActivity.contentKey, result);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected final void onSearch(String keyword) {

    }

    @Override
    protected final void onDebouncedText(String keyword) {
        // Every debounced text change stores the keyword and reloads from page 1; an empty keyword
        // removes the name filter.
        this.searchKeyword = keyword;
        loadPage(1);
    }

    private void loadPage(final int pageNo) {
        // Unlike a pull-up, page 1 re-enables paging. The list is not cleared here; setItems
        // replaces it when the response arrives.
        if (pageNo == 1) {
            hasMore = true;
        }

        if (hasMore) {
            this.pageNo = pageNo;
            // 1. 请求
            ApplicationQO applicationQO = new ApplicationQO();
            applicationQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            // The name filter is a "like" match and is added only for a non-empty keyword.
            if (!TextUtils.isEmpty(searchKeyword)) {
                applicationQO.setName(searchKeyword);
                applicationQO.setNameLike(true);
            }
            applicationQO.setPageNo(pageNo);
            // 发送请求;
            NetResponseListener responseListener = new NetResponseListener() {
                @Override
                public void onSuccess(com.calvera.baselibrary.engine.net.model.JSONResultO jsonResultO) {
                    PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                    // hasMore is set from isLastPage and later drives the footer through
                    // finishRefresh.
                    hasMore = !paginationO.isLastPage();
                    List<Application> applications = paginationO.getList(Application.class);
                    // The page number echoed in the response decides the branch: above 1 appends,
                    // otherwise the list is replaced.
                    if (paginationO.getPageNo() > 1) {
                        adapter.addItems(applications);
                    } else {
                        adapter.setItems(applications);
                    }
                    finishRefresh();
                }

                @Override
                public void onFailed(com.calvera.baselibrary.engine.net.model.JSONResultO jsonResultO) {
                    // A failure shows the server's message and stops the indicators, but hasMore
                    // is left unchanged, so a pull-up can retry.
                    toast(jsonResultO.getMessage());
                    finishRefresh();
                }
            };
            PostEngine.requestObject("/common/application/query", applicationQO, responseListener);
        } else {
            finishRefresh();
        }
    }

    private void finishRefresh() {
        // Both completion calls are made so whichever pull was active ends, and then the footer
        // and the last-updated label are set.
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
        refreshList.setHasMoreData(hasMore);
        // setLastUpdatedLabel
        long lastRefreshTime = System.currentTimeMillis();
        String label = 0 == lastRefreshTime ? "" : dateFormat.format(new Date(lastRefreshTime));
        refreshList.setLastUpdatedLabel(label);
    }
}
