/*
 * Screen with no UI of its own that hands picking to the system content chooser and can offer the
 * camera as an extra choice that writes to a cache file. On result it starts from the preselected
 * paths and appends each picked image as a local path, copying it into the cache when needed. It
 * uses the camera file when nothing was picked, trims the list to the maximum count and returns it
 * under select_result. The camera file path is saved across recreation so the result can still be
 * found.
 */
package com.calvera.baseresource.common.image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面：交给系统的图片选择(可选拍照)，把选中的图片复制为本地文件，
 * 以 "select_result" 返回已选图片与新选图片的路径(不超过最多张数)
 */
public class ImageSelectorActivity extends Activity {

    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_MAX_COUNT = "max_select_count";
    static final String EXTRA_MULTI = "select_multi";
    /**
     * Extra keys shared with ImageSelector, which fills them in start.
     */
    static final String EXTRA_ORIGIN = "default_list";

    private static final int REQUEST_PICK = 1;

    /**
     * Target of the camera capture; null when the camera is not offered or no FileProvider could
     * grant access to it.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the chooser is already running, so it is not started again and only the
        // camera file path is restored.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("camera_file");
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // Single mode still uses the system picker, only without multiple selection.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, true));
        Intent chooser = Intent.createChooser(pick, null);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraFile = new File(selectedDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try {
                // Needs a FileProvider with authority packageName + ".fileprovider" that covers
                // this cache directory; getUriForFile throws otherwise.
                Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
                capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            } catch (RuntimeException e) {
                // 没有可写入的 FileProvider 时只从相册选择
                cameraFile = null;
            }
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other request code ends with RESULT_CANCELED and no list, even when
        // preselected paths were passed in.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_ORIGIN);
        ArrayList<String> result = origin == null ? new ArrayList<String>() : new ArrayList<>(origin);
        List<Uri> uris = new ArrayList<>();
        // A multiple selection comes back as ClipData and a single one as getData; ClipData wins
        // when both are present.
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = copyToFile(uri);
            // Duplicate paths are skipped, but this only catches file URIs, because copied content
            // always gets a new file name.
            if (path != null && !result.contains(path)) {
                result.add(path);
            }
        }
        // The camera output counts only when nothing was picked and the file is non-empty;
        // length() is 0 when nothing was written or the file does not exist.
        if (uris.isEmpty() && cameraFile != null && cameraFile.length() > 0) {
            result.add(cameraFile.getPath());
        }
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        // Trims from the end, so preselected paths are kept first: max 3 with origin [a, b] and
        // picks [c, d] returns [a, b, c]. A max of 0 or less disables trimming.
        while (max > 0 && result.size() > max) {
            result.remove(result.size() - 1);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private File selectedDir() {
        File dir = new File(getCacheDir(), "image_selector");
        // The result of mkdirs is ignored; a directory that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    /**
     * file 地址直接取路径；其他地址的内容复制到缓存目录。无法读取时为 null
     */
    private String copyToFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Characters other than letters, digits, dot, underscore and hyphen become underscores, so
        // "image:42" turns into "image_42" and then "image_42.jpg" below.
        String name = uri.getLastPathSegment() == null ? "image" : uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_");
        if (!name.toLowerCase().endsWith(".jpg") && !name.toLowerCase().endsWith(".png")) {
            name = name + ".jpg";
        }
        // The millisecond prefix keeps repeated picks with the same name apart.
        File file = new File(selectedDir(), System.currentTimeMillis() + "_" + name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, and a 0-byte read also stops the loop.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            // The image is left out of the result, and any partly written file stays in the cache.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
