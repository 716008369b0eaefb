/*
 * Builds a two-column grid of downloadable files under a header image loaded from the app's
 * assets. The file list is fetched from the server on the first view creation only. Because the
 * adapter field outlives the view, later view creations reattach the same data without a new
 * request. Tapping a file queues a download into a directory in the app's own cache and opens the
 * file once the download succeeds. Each grid cell shows the file's title, passed through
 * SpanUtils.
 */
package com.calvera.article.medical.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.article.R;
import com.calvera.article.model.entity.ArticleChannelFile;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.SpanUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.List;

/**
 * 医学物鉴定介绍
 * <p>
 * 1 2
 * 3 4
 */

public class MedicalIntroFragment extends BaseLogicFragment {

    /**
     * Built anew on every onCreateView and returned as the fragment's whole view.
     */
    private IRecyclerView recyclerView;
    /**
     * Package-private and kept across view recreations, so it holds the fetched list between them.
     */
    IAdapter<ArticleChannelFile> fileAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置列表
        recyclerView = new IRecyclerView(getContext());
        // MATCH_PARENT in both directions because the list is the root view, with no surrounding
        // layout.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        // Only the bottom gets padding, equal to the global margin dimension.
        recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.global_margin));
        // Two spans per row, so items 0 and 1 share the first row, 2 and 3 the second, and so on.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //添加headView
        View head = LayoutInflater.from(getContext()).inflate(R.layout.item_article_medical_intro_head, null);
        ImageView img_article_medical_intro = head.findViewById(R.id.img_article_medial_intro);
        ImageLoader.getInstance().displayImage("assets://article_medical_appraisal_intro.png", img_article_medical_intro);
        recyclerView.addHeaderView(head);

        // Only the first view creation of this fragment instance sends the
        // query. Later creations just reattach the existing adapter and its data.
        if (fileAdapter == null) {
            //初始化adapter
            fileAdapter = new ArticleFileAdapter();
            //列表
            BaseQO<ArticleChannelFile> articleChannelFileQO = new BaseQO<>();
            // Asks for a plain list rather than pagination, which matches getList in onSuccess and
            // the disabled load-more below.
            articleChannelFileQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            // The request is asynchronous, so the adapter is attached below while still empty and
            // fills in when onSuccess runs.
            PostEngine.requestObject("/article/file/query", articleChannelFileQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    List<ArticleChannelFile> channelFiles = resultO.getList(ArticleChannelFile.class);
                    // The callback writes through the field, so the rows appear even if the view
                    // was recreated before the response arrived.
                    fileAdapter.setData(channelFiles);
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // Failure only shows the server message. The list stays empty and nothing
                    // retries, since later view creations skip the request.
                    toast(resultO.getMessage());
                }
            });
        }

        // On a recreated view this reattaches the adapter that already holds the earlier data.
        recyclerView.setAdapter(fileAdapter);

        // Paging and pull-to-refresh are off because the whole list arrives in one request.
        recyclerView.setEnableLoadMore(false);
        recyclerView.setEnableRefresh(false);

        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter p, int position) {
                ArticleChannelFile channelFile = fileAdapter.getItem(position);
                Log.i(tag, "downloadFile channelFile==" + JsonUtils.toJson(channelFile));
                // The file's id becomes the download task's id.
                String channelFileId = channelFile.getId();
                String notificationTitle = channelFile.getTitle();
                String downloadUrl = channelFile.getUrl();
                DownloadTask.Builder builder = new DownloadTask.Builder().setId(channelFileId);
                // The title doubles as the saved file name, so two files with the same title map
                // to the same path.
                String saveFileName = channelFile.getTitle();
                // A directory inside the app's own cache, obtained through Universal Image
                // Loader's StorageUtils and created if it is absent.
                File saveDir = StorageUtils.getOwnCacheDirectory(getContext(), "yangzhou/article");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                // String.valueOf turns a null title into the text "null" instead of throwing.
                File finalFile = new File(saveDir, String.valueOf(saveFileName));
                // Only finalFile's parent directory is handed to the builder, and the title is
                // also used as the notification text.
                DownloadTask downloadTask = builder.setSaveDirPath(finalFile.getParent())
                        .setNotificationConfig(getContext(), notificationTitle, R.mipmap.ic_launcher)
                        .setUrl(downloadUrl)
                        .setListener(new DownloadTaskListener() {
                            @Override
                            public void onDownloadSuccess(DownloadTask task, File file) {
                                // On success the downloaded file is opened with the fragment's
                                // context through FileOpenUtil.
                                FileOpenUtil.openFile(file, getContext());
                            }

                            // The remaining callbacks are empty, so errors, progress, pause and
                            // cancel show nothing in this screen.
                            @Override
                            public void onError(DownloadTask task, int errorCode) {
                            }

                            @Override
                            public void onDownloading(DownloadTask task, long progress, long downloaded, String percent) {
                            }

                            @Override
                            public void onPause(DownloadTask task, long progress, long downloaded, String percent) {
                            }

                            @Override
                            public void onCancel(DownloadTask task) {
                            }
                        })
                        .build();
                // Queues the task; completion reaches the listener above.
                DownloadManager.getInstance().addDownloadTask(downloadTask);
            }
        });
        return recyclerView;
    }

    /**
     * Binds each file's title into a grid cell built from item_grid_article_medical_file.
     */
    private final class ArticleFileAdapter extends IAdapter<ArticleChannelFile> {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IViewHolder iViewHolder = (IViewHolder) holder;
            ArticleChannelFile channelFile = getItem(position);

            TextView tv_article_medical_file_name = iViewHolder.getView(R.id.tv_article_medical_file_name);
            // Stays "未知" when reading the title throws or the title is null.
            String fileName = "未知";
            try {
                if (channelFile.getTitle() != null) {
                    fileName = channelFile.getTitle();
                }
            } catch (Exception e) {

            }
            SpannableString string = new SpannableString(fileName);
            // SpanUtils.build receives both the raw text and the spannable, and its return value
            // replaces the spannable made just above.
            string = SpanUtils.build(fileName, string);
            tv_article_medical_file_name.setText(string);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return IViewHolder.create(getContext(), parent, R.layout.item_grid_article_medical_file);
        }
    }
}
