/*
 * Shows a conference's study files in a paged pull-to-refresh list and lets the user play or
 * download each file. onCreate reads the conference id from the intent extras and wires refresh
 * and load-more to loadStudyFiles. It also sets click handlers that open a link, open or play a
 * local copy, stream over Wi-Fi, or ask before using a non-Wi-Fi network. loadStudyFiles sends a
 * nested query (conference inside lesson inside file query) for ten items per page, and uses
 * pageNo, hasMore and requestSeq to track progress and drop stale responses. downloadFile queues a
 * DownloadTask whose listener refreshes the row at the tapped position.
 */
package com.calvera.conference.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.ConferenceUtils;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceStudyFile;
import com.calvera.conference.model.qo.ConferenceLessonQO;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.model.qo.ConferenceStudyFileQO;
import com.calvera.conference.ui.adapter.ConferenceStudyFileRecyclerAdapter;
import com.fendarel.RouterUtils;

import java.io.File;
import java.util.List;

public class StudyDataDetailActivity extends BaseActivity {
    /**
     * Last page whose response was applied to the list; it starts at 1, which is also the page the
     * first load in onCreate asks for.
     */
    int pageNo = 1;
    private String conferenceId;
    private IRecyclerView recyclerView;
    ConferenceStudyFileRecyclerAdapter adapter;
    /**
     * Cleared when a response reports the last page; a page-1 request sets it back to true, so a
     * refresh always queries again.
     */
    private boolean hasMore = true;
    /**
     * Incremented for every request sent; a success response is applied only while its captured id
     * still equals this value, so only the newest request's result reaches the adapter.
     */
    private int requestSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_data_detail);

        showTitleBack();
        recyclerView = findViewById(R.id.conf_list_study_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(StudyDataDetailActivity.this));
        recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                // Page 1 resets hasMore in loadStudyFiles and makes the response replace the list
                // instead of appending to it.
                loadStudyFiles(1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one loaded.
                loadStudyFiles(pageNo + 1);
            }
        });

        // The launching intent must carry an extras bundle, or this line throws; the id becomes
        // the conference filter in every page query.
        conferenceId = getIntent().getExtras().getString("conference_id");
        // 初始化数据
        if (adapter == null) {
            // The first page request starts here, but its rows arrive asynchronously and are put
            // into this adapter only after it has been attached below.
            adapter = new ConferenceStudyFileRecyclerAdapter(StudyDataDetailActivity.this);
            loadStudyFiles(pageNo);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnFileClickListener(new ConferenceStudyFileRecyclerAdapter.OnFileClickListener() {
            @Override
            public void onPlayClick(final int position) {
                ConferenceStudyFile file = adapter.getItem(position);
                // Items whose video type is "videourl" are opened through the router by their own
                // url and skip all local-file handling.
                if (TextUtils.equals(file.getVideoType(), "videourl")) {
                    RouterUtils.getInstance().openUri(file.getUrl());
                    return;
                }
                String fileUrl;
                try {
                    // A file with no media makes this throw; the catch turns that into a toast and
                    // stops without opening anything.
                    fileUrl = adapter.getItem(position).getMedia().getUrl();
                } catch (Exception e) {
                    toast("播放地址未知!");
                    return;
                }
                // The same url-to-path mapping is used by downloadFile, so a finished download
                // lands exactly where this check looks.
                File dlFile = ConferenceUtils.buildDownloadFile(fileUrl);
                // Files FileOpenUtil can neither open nor play are handed to an external opener
                // only when already on disk; they are never streamed.
                if (!FileOpenUtil.isOpenable(dlFile) && !FileOpenUtil.isPlayable(dlFile)) {
                    // 非图片或者视频文件
                    if (dlFile.exists()) {
                        FileOpenUtil.openFile(dlFile, StudyDataDetailActivity.this);
                    } else {
                        toast("请先下载再观看!");
                    }
                    // 图片或者视频文件
                } else {
                    fileUrl = adapter.getItem(position).getMedia().getUrl();
                    dlFile = ConferenceUtils.buildDownloadFile(fileUrl);
                    // The intent is final so the dialog's positive button can still start it after
                    // this method returns.
                    final Intent intent = new Intent();
                    intent.setClass(StudyDataDetailActivity.this, PlayActivity.class);
                    if (dlFile.exists()) {// 文件存在,无论是否下载完毕
                        intent.putExtra("media_url", "file://" + dlFile.getAbsolutePath());
                        startActivity(intent);
                    } else {
                        //文件不存在,网络环境是否wifi
                        if (NetworkUtil2.isWifi(StudyDataDetailActivity.this)) {
                            intent.putExtra("media_url", fileUrl);
                            startActivity(intent);
                        } else {
                            intent.putExtra("media_url", fileUrl);
                            // Off Wi-Fi, playback starts only if the user confirms; the negative
                            // button just closes the dialog.
                            new AlertDialog.Builder(StudyDataDetailActivity.this).setTitle("网络")
                                    .setMessage("您正在使用的是非wifi网络,是否继续观看?")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                }

            }

            @Override
            public void onDownloadClick(final int position) {
                // An item already downloaded needs a confirmation first, and the old file is
                // deleted before the new download starts.
                if (adapter.isDownloaded(position)) {
                    // 已存在是否重新下载
                    new AlertDialog.Builder(StudyDataDetailActivity.this).setTitle("确认")
                            .setMessage("该文件已存在，是否重新下载？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 先删除文件
                                    try {
                                        // Failures here are ignored, including missing media, so
                                        // the flow continues; downloadFile then reports a missing
                                        // url itself.
                                        File downloadFile = ConferenceUtils.buildDownloadFile(adapter.getItem(position).getMedia().getUrl());
                                        downloadFile.delete();
                                    } catch (Exception e) {
                                    }
                                    // 开始下载
                                    if (NetworkUtil2.isWifi(StudyDataDetailActivity.this)) {
                                        downloadFile(position);
                                    } else {
                                        // 提示是否继续下载
                                        new AlertDialog.Builder(
                                                StudyDataDetailActivity.this).setTitle(
                                                "网络").setMessage("您正在使用的是非wifi网络,是否继续下载?").setPositiveButton("是",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        downloadFile(position);
                                                    }
                                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                    }
                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // 开始下载
                    if (NetworkUtil2.isWifi(StudyDataDetailActivity.this)) {
                        // A new download on Wi-Fi is queued without any prompt.
                        downloadFile(position);
                    } else {
                        // 提示是否继续下载
                        new AlertDialog.Builder(StudyDataDetailActivity.this).setTitle("网络")
                                .setMessage("您正在使用的是非wifi网络,是否继续下载?")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        downloadFile(position);
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        });
    }


    /**
     * 加载数据
     */
    public final void loadStudyFiles(int page) {
        // Resetting hasMore here lets a refresh query again after an earlier response reported the
        // last page.
        if (page == 1) {
            hasMore = true;
        }
        if (!hasMore) {
            // Past the last page no request is sent; onLoadFinished(false) only ends the loading
            // state of the list.
            recyclerView.onLoadFinished(false);
            return;
        }
        // pageNo moves to the requested page only when its response arrives, so a failed request
        // can be retried with the same page.
        final int requestPage = page;
        // Each call takes a new id. For example, if a refresh gets id 3 and a load-more sent right
        // after gets id 4, the response for id 3 is dropped when it arrives.
        final int requestId = ++requestSeq;
        // 查询条件
        ConferenceQO conferenceQO = new ConferenceQO();
        // The conference id is nested as conference inside lesson inside the file query, which is
        // the shape posted to studyFileQueryPath.
        conferenceQO.setId(conferenceId);

        ConferenceLessonQO lessonQO = new ConferenceLessonQO();
        lessonQO.setConferenceQO(conferenceQO);

        ConferenceStudyFileQO fileQO = new ConferenceStudyFileQO();
        fileQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        fileQO.setPageNo(requestPage);
        // Ten items per page, so page 3 covers items 21 to 30.
        fileQO.setPageSize(10);
        fileQO.setFetchMedia(true);
        fileQO.setLessonQO(lessonQO);
        // 获取数据
        PostEngine.requestObject(ConferenceApiPaths.studyFileQueryPath, fileQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // Superseded responses are ignored entirely, so they change neither pageNo,
                // hasMore nor the list.
                if (requestId != requestSeq) {
                    return;
                }
                pageNo = requestPage;
                // 结果对象
                PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                // 设置标记,是否还有更多.
                hasMore = !paginationO.isLastPage();
                // Passing the new hasMore tells the list whether load-more remains available.
                recyclerView.onLoadFinished(hasMore);
                // 数据列表
                List<ConferenceStudyFile> files = paginationO.getList(ConferenceStudyFile.class);

                // Whether rows are appended or replace the list follows this request's page, and
                // responses from superseded requests are dropped above.
                if (requestPage > 1) {
                    adapter.addData(files);
                } else {
                    adapter.setData(files);
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // Failure leaves pageNo and hasMore unchanged, so the next load-more asks for the
                // same page again.
                recyclerView.onLoadFailed();
                toast(jsonResultO.getMessage());
            }
        });
    }

    /**
     * 下载文件
     */
    public final void downloadFile(final int position) {
        // position is the index at click time; every listener callback below refreshes that same
        // index.
        ConferenceStudyFile conferenceStudyFile = adapter.getItem(position);
        String fileName = conferenceStudyFile.getTitle();
        // Without a media url no task is built and nothing is queued.
        if (conferenceStudyFile.getMedia() == null || TextUtils.isEmpty(conferenceStudyFile.getMedia().getUrl())) {
            toast("下载地址未知!");
            return;
        }
        String url = conferenceStudyFile.getMedia().getUrl();
        File downloadFile = ConferenceUtils.buildDownloadFile(url);
        // The task id is the file's id, and the save directory and file name come from the mapped
        // local path, so the finished file is where onPlayClick looks for it.
        DownloadTask task = new DownloadTask.Builder().setId(conferenceStudyFile.getId())
                .setUrl(url).setSaveDirPath(downloadFile.getParent())
                .setFileName(downloadFile.getName())
                .setNotificationConfig(StudyDataDetailActivity.this, fileName, R.mipmap.ic_launcher)
                .setListener(new DownloadTaskListener() {
                    @Override
                    public void onDownloading(DownloadTask task, long downloadedBytes, long totalBytes, String stateMessage) {
                        // Each progress report updates only the row at the captured position
                        // through the list view.
                        adapter.updateProgress(recyclerView, position);
                    }

                    @Override
                    public void onPause(DownloadTask task, long downloadedBytes, long totalBytes, String stateMessage) {
                        // Pause, cancel, success and error all redraw the row so it shows the
                        // task's final state.
                        adapter.refreshItem(position);
                    }

                    @Override
                    public void onCancel(DownloadTask task) {
                        adapter.refreshItem(position);
                    }

                    @Override
                    public void onDownloadSuccess(DownloadTask task, File downloadedFile) {
                        adapter.refreshItem(position);
                    }

                    @Override
                    public void onError(DownloadTask task, int code) {
                        adapter.refreshItem(position);
                        // Storage and network failures get their own messages; any other code gets
                        // a generic retry message.
                        switch (code) {
                            case DownloadTask.ERROR_STORAGE:
                                toast("下载失败!外部存储卡读写异常!请稍后重试。");
                                break;
                            case DownloadTask.ERROR_NETWORK:
                                toast("下载失败!网络异常!请稍后重试。");
                                break;
                            default:
                                toast("下载失败!请稍后重试。");
                        }
                    }
                })
                .build();
        // The task is handed to the shared DownloadManager instance, which runs it and calls back
        // into the listener above.
        DownloadManager.getInstance().addDownloadTask(task);
    }
}
