/*
 * Shows one image full size with zoom. On view creation it loads a preview bitmap for the URI
 * passed under "img_uri", and a background thread asks the server for the content length and turns
 * it into a size string. Tapping the load button resolves a local file path for the URI. On Wi-Fi,
 * or when that file already exists, it starts the download at once; otherwise it first asks the
 * user, quoting the size if it is known. The fileSize field is written by the background thread
 * and read by the click handler, so the dialog text depends on whether that request has finished.
 */
package com.calvera.baseresource.common.photoview;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.SizeFormatter;
import com.calvera.baselibrary.base.BaseFragment;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.image.ImageLoadCallback;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baseresource.R;
import com.calvera.baseresource.entry.FilePaths;
import com.calvera.baseresource.common.photoview.largeimage.LargeImageView;
import com.calvera.baseresource.common.photoview.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片预览缩放Fragment
 */
public class ImageFragment extends BaseFragment {
    /**
     * 大图控件
     */
    LargeImageView imageView;
    /**
     * 数据源
     * 图片的uri
     */
    String imageUri;
    /**
     * 加载按钮
     */
    private TextView loadButton;
    /**
     * 文件大小
     */
    String fileSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one ImageGalleryActivity puts into each fragment's arguments;
            // without arguments imageUri stays null.
            imageUri = getArguments().getString("img_uri", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        loadButton = view.findViewById(R.id.tv_gallery_load);
        imageView = view.findViewById(R.id.img_gallery);
        // Taps on the load button arrive in onClick below.
        loadButton.setOnClickListener(this);
        // The preview bitmap is shown as soon as it loads; a failure leaves the view empty, and
        // the user can still use the load button.
        ImageLoader.getInstance().loadBitmap(imageUri, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                imageView.setImage(bitmap);
            }

            @Override
            public void onFailure(String reason) {

            }
        });

        //获取网络图片文件大小,并根据文件大小显示流量资费
        if (fileSize == null) {
            // The guard skips the size request when this fragment instance already holds a size
            // from an earlier view creation.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(imageUri).openConnection();
                        // Asking for identity encoding keeps the server from compressing the body,
                        // so Content-Length reports the real file size.
                        connection.setRequestProperty("Accept-Encoding", "identity");
                        connection.connect();
                        int bytes = connection.getContentLength();
                        // 长度未知时不显示文件大小
                        if (bytes < 0) {
                            fileSize = null;
                            return;
                        }
                        // Converts to KB with integer division before choosing a unit. For
                        // example, 500,000 bytes gives 488, shown as "488KB". 2,500,000 bytes
                        // gives 2441 KB, which is not under 1024, so it is shown as 2441/1024.0,
                        // about 2.38, plus "M".
                        bytes = bytes / 1024;
                        if (bytes < 1024) {
                            fileSize = bytes + "KB";
                            return;
                        }
                        if (bytes < 1048576) {
                            fileSize = SizeFormatter.format(bytes / 1024.0F) + "M";
                            return;
                        }
                        fileSize = SizeFormatter.format(bytes / 1048576.0F) + "G";
                    } catch (IOException e) {
                        // 获取失败时不显示文件大小
                    } finally {
                        // Runs on the early returns and after an IOException too, so the
                        // connection is always released.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }).start();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_gallery_load) {
            File downloadFile = FilePaths.getImageFile(imageUri);
            // Without a target file there is nowhere to save, so the click does nothing.
            if (downloadFile == null) {
                return;
            }
            // A file that already exists skips the mobile-data prompt, since the transfer is not
            // charged as a fresh download.
            if (NetworkUtil2.isWifi(getContext()) || downloadFile.exists()) {
                startDownload(imageUri);
            } else {
                //非wifi网络,弹出提示框
                String msg;
                // fileSize is still null if the request has not finished, failed, or got an
                // unknown length, so the generic message is used.
                if (fileSize != null) {
                    msg = "您正在使用的是非wifi网络\n需要消耗" + fileSize + "流量\n是否继续下载?";
                } else {
                    msg = "您正在使用的是非wifi网络,是否继续下载?";
                }
                new AlertDialog.Builder(getContext())
                        .setTitle("网络")
                        .setMessage(msg)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startDownload(imageUri);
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
    }

    /**
     * 开始下载图片
     */
    private void startDownload(String url) {
        // Uses the same path as onClick, splitting it into a save directory and a file name. The
        // URL doubles as the task id. On success the view switches from the preview bitmap to
        // decoding the saved file; the other callbacks do nothing.
        File downloadFile = FilePaths.getImageFile(url);
        DownloadTask task = new DownloadTask.Builder()
                .setUrl(url)
                .setSaveDirPath(downloadFile.getParent())
                .setId(url)
                .setFileName(downloadFile.getName())
                .setListener(new DownloadTaskListener() {
                    @Override
                    public void onDownloading(DownloadTask task, long completedBytes, long totalBytes, String percent) {

                    }

                    @Override
                    public void onPause(DownloadTask task, long completedBytes, long totalBytes, String percent) {

                    }

                    @Override
                    public void onCancel(DownloadTask task) {

                    }

                    @Override
                    public void onDownloadSuccess(DownloadTask task, File file) {
                        //显示图片
                        imageView.setImage(new FileBitmapDecoderFactory(file));
                    }

                    @Override
                    public void onError(DownloadTask task, int errorCode) {

                    }
                })
                .build();
        DownloadManager.getInstance().addDownloadTask(task);
    }
}
