package com.calvera.learning.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;

import java.io.File;

/**
 * 记录下载信息，显示状态变化到界面
 */
public class DownLoadService extends Service {

    /**
     * 所下载的文件所属于的类型...
     */
    int fileType = 4097;

    /**
     * learningId and resourceId are broadcast only when fileType is 4098.
     */
    String learningId;

    String resourceId;

    private String dirPath, fileName, taskId, url;

    /**
     * One Intent is reused for every broadcast; DownLoadTaskCallback locks it while filling and
     * sending it, and removes the ids when the file type does not send them.
     */
    Intent broadcastIntent = new Intent();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With a null intent no task is queued, and the fields keep their previous values.
        if (intent != null) {
            // Defaults to 4097 when the extra is absent.
            fileType = intent.getIntExtra("FILE_TYPE_KEY", 4097);
            learningId = intent.getStringExtra("DOWNLOAD_LEARNING_ID_KEY");
            resourceId = intent.getStringExtra("DOWNLOAD_RESOURCE_ID_KEY");
            dirPath = intent.getStringExtra("FILE_DIR_PATH_KEY");
            fileName = intent.getStringExtra("FILE_NAME_KEY");
            taskId = intent.getStringExtra("TAST_ID_KEY");
            url = intent.getStringExtra("URL_KEY");

            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // The listener keeps the type and ids of this start command for its own broadcasts.
            DownloadTask downloadMedia = new DownloadTask.Builder()
                    .setFileName(fileName)
                    .setUrl(url)
                    .setId(taskId)
                    .setSaveDirPath(dirPath)
                    .setListener(new DownLoadTaskCallback(DownLoadService.this)).build();
            DownloadManager.getInstance().addDownloadTask(downloadMedia);
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
