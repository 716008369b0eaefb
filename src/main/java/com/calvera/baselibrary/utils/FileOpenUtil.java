/*
 * Classifies paths and files as video, audio or image by lower-case extension against three fixed
 * lists, and opens a file with an activity that handles its MIME type. Every is* and can*
 * predicate goes through getExtension plus a list lookup, so changing a list or the extension rule
 * changes all of them together. openFile reports failure with a toast and a false return.
 */
package com.calvera.baselibrary.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按扩展名判断文件类型，并用系统中能处理该类型的应用打开文件
 */
public final class FileOpenUtil {

    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "rmvb", "rm", "flv", "mkv", "mov",
            "wmv", "m3u8", "ts", "mpg", "mpeg", "m4v");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "amr", "m4a", "ogg", "wma", "flac");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private FileOpenUtil() {
    }

    /**
     * 小写扩展名(忽略查询参数)，没有时为空串
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        // The query string is cut first, so a URL like "a/b.MP4?t=1" yields "mp4".
        String withoutQuery = path;
        int query = withoutQuery.indexOf('?');
        if (query >= 0) {
            withoutQuery = withoutQuery.substring(0, query);
        }
        int slash = withoutQuery.lastIndexOf('/');
        int dot = withoutQuery.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "dir.v2/file" gives "". A name
        // with no dot, such as "file", also gives "".
        if (dot < 0 || dot < slash) {
            return "";
        }
        // Locale.ROOT avoids locale-specific case mapping such as the Turkish dotless i.
        return withoutQuery.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isVideo(String path) {
        return VIDEO.contains(getExtension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIO.contains(getExtension(path));
    }

    public static boolean isImage(String path) {
        return IMAGE.contains(getExtension(path));
    }

    public static boolean isVideoUrl(String url) {
        return isVideo(url);
    }

    public static boolean isAudioUrl(String url) {
        return isAudio(url);
    }

    public static boolean isVideoFile(File file) {
        return file != null && isVideo(file.getName());
    }

    public static boolean isAudioFile(File file) {
        return file != null && isAudio(file.getName());
    }

    /**
     * 应用内播放器可播放(视频或音频)
     */
    public static boolean canOpen(String url) {
        // canOpen, isLocalFile and isPlayable check only audio and video extensions; images are
        // handled by isOpenable.
        return isVideo(url) || isAudio(url);
    }

    /**
     * 应用内播放器可播放的媒体(视频或音频)
     */
    public static boolean isLocalFile(String url) {
        return canOpen(url);
    }

    /**
     * 可在应用内播放(视频或音频)
     */
    public static boolean isPlayable(File file) {
        return isVideoFile(file) || isAudioFile(file);
    }

    /**
     * 可在应用内查看(图片)
     */
    public static boolean isOpenable(File file) {
        return file != null && isImage(file.getName());
    }

    /**
     * 不是支持的图片格式
     */
    public static boolean isInvalidImage(String path) {
        // Empty or unknown extensions count as not an image, so a path with no extension returns
        // true.
        return !isImage(path);
    }

    public static boolean isNotImage(String path) {
        return !isImage(path);
    }

    public static boolean isUnsupportedImage(String path) {
        return !isImage(path);
    }

    /**
     * 用能处理该类型的应用打开文件
     *
     * @return 是否找到可打开的应用
     */
    public static boolean openFile(File file, Context context) {
        if (file == null || context == null) {
            return false;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        // NEW_TASK lets a non-activity context start the viewer, and the read grant applies to the
        // file URI passed as data.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "没有可以打开该文件的应用");
            return false;
        } catch (RuntimeException e) {
            ToastUtils.show(context, "无法打开该文件");
            return false;
        }
    }
}
