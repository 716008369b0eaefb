/*
 * Computes a file's MD5 on a newly started thread and posts the result through a main-looper
 * Handler, so the callback runs on the UI thread. Each call starts its own thread.
 */
package com.calvera.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件MD5计算：在后台线程读取文件，结果回到主线程
 */
public class FileMd5Utils {

    public interface Md5Callback {
        /**
         * @param md5 小写十六进制的MD5，读取失败时为null
         */
        void onMd5(String md5);
    }

    public static void getFileMd5(final File file, final Md5Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String md5 = md5(file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMd5(md5);
                    }
                });
            }
        }).start();
    }

    private static String md5(File file) {
        // The file is streamed in 8 KB chunks so it is never held whole in memory; a read error or
        // a missing algorithm yields null.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so each of the 16 digest bytes gives exactly two
                // lowercase characters, 32 in all; byte 0x0a becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
