/*
 * Maps a knowledge-base file to its cache location. The name is the file URL encoded with
 * EncodeUtils under UTF-8, followed by the stored suffix. The file sits in the app's own cache
 * directory under yangzhou/knowledge. Only a File path is returned; whether it exists is not
 * checked.
 */
package com.calvera.knowledge;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.utils.EncodeUtils;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBFile;

import java.io.File;

/**
 * 知识库文件缓存工具。
 */
public final class KnowledgeFileCache {

    /**
     * 根据知识库文件实例得到缓存文件
     * @param context 上下文对象
     * @param KBFile 文件实例
     * @return 缓存文件（文件名无法获取时返回Null）
     */
    public static File getCacheFile(@NonNull Context context,@NonNull KBFile KBFile) {
        String fileName;
        try {
            // start: 获取缓存文件名
            String url = KBFile.getUrl();
            String suffix = KBFile.getStorageInfoMap().get("suffix");
            fileName = EncodeUtils.encode(url, "UTF-8") + suffix;
            // end
        } catch (Exception e) {
            // Any exception while building the name, such as a null storage info map, yields null
            // instead of a File, so callers must check for null.
            return null;
        }

        //start: 获取缓存文件
        File file = new File(StorageUtils.getOwnCacheDirectory(context, "yangzhou/knowledge"), fileName);
        //end

        return file;
    }
}
