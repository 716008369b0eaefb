/*
 * Finds the app's IM folder and reads key=value settings from the config.txt file inside it.
 * getAppKey and getAppToken both go through readConfig, which works out the folder again and
 * rereads the file on every call, with nothing cached. Any failure to find or read a value comes
 * back as an empty string, never null.
 */
package com.calvera.im.common.utils;

import com.calvera.baselibrary.base.BaseApplicationLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * IM文件目录与其中的配置：应用key与token保存在IM目录的config.txt中(appkey=..., token=...)
 */
public final class FileAccessor {

    /**
     * The class holds only static methods, so it cannot be instantiated.
     */
    private FileAccessor() {
    }

    /**
     * IM目录；无外部存储时为内部目录
     */
    public static File getIMDir() {
        BaseApplicationLib app = BaseApplicationLib.getInstance();
        // getExternalFilesDir can return null when external storage is unavailable; the internal
        // files directory is then used instead. The "im" subfolder is only named here and is not
        // created.
        File base = app.getExternalFilesDir(null);
        return new File(base != null ? base : app.getFilesDir(), "im");
    }

    public static String getAppKey() {
        return readConfig("appkey");
    }

    public static String getAppToken() {
        return readConfig("token");
    }

    /**
     * @return 配置值；文件或键不存在时为空字符串
     */
    private static String readConfig(String key) {
        try {
            File file = new File(getIMDir(), "config.txt");
            // A missing config file is a normal case and returns "" without raising an exception.
            if (!file.isFile()) {
                return "";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                // The first matching line wins. The key is trimmed and compared without case, so "
                // AppKey = abc " matches "appkey" and gives "abc".
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    int eq = line.indexOf('=');
                    // eq > 0 skips lines with no '=' and lines that start with '='. Only the first
                    // '=' splits the line, so "token=a=b" gives "a=b".
                    if (eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(key)) {
                        return line.substring(eq + 1).trim();
                    }
                }
            } finally {
                // The reader is closed in finally, so it is also closed when a value is returned
                // from inside the loop.
                reader.close();
            }
        } catch (Exception e) {
            // Read or decode errors are only printed and then fall through to the empty-string
            // result.
            e.printStackTrace();
        }
        return "";
    }
}
