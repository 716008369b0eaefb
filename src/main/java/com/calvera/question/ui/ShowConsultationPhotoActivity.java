/*
 * Shows one consultation image from the URL passed in the imageUrl extra. onCreate and
 * onConfigurationChanged both read that extra and hand a non-empty URL to loadImage. loadImage
 * loads the bitmap through ImageLoader and sets it on the DragImageView in the success callback.
 * The screen finishes itself as soon as it is paused or stopped, so leaving it always closes it.
 */
package com.calvera.question.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.engine.image.ImageLoadListener;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.question.R;
import com.calvera.question.view.DragImageView;

/**
 * 咨询图片展示界面
 *
 */
public class ShowConsultationPhotoActivity extends Activity {

    private DragImageView photoView ;
    private String imageUrl ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_consultation_photo_activity);
        imageUrl = getIntent().getStringExtra("imageUrl");
        new StringBuilder()
                .append("imageUrl==")
                .append(imageUrl);
        photoView = findViewById(R.id.show_consult_photo);
        // A missing or empty URL leaves the view blank. An exception thrown while starting the
        // load is shown as a toast.
        if(!TextUtils.isEmpty(imageUrl)){
            try{
                loadImage(imageUrl);
            }catch (Exception e){
                ToastUtils.show(this,e.getMessage());
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        imageUrl = getIntent().getStringExtra("imageUrl");
        // 横竖屏切换时暂无额外处理，直接重新加载图片
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
        }
        if(!TextUtils.isEmpty(imageUrl)){
            try{
                loadImage(imageUrl);
            }catch (Exception e){
                ToastUtils.show(this,e.getMessage());
            }
        }
    }

    /**
     * 页面不可见时退出页面
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * 页面暂停时也退出页面
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    private void loadImage(String imageUrl){
        ImageLoader.getInstance().loadBitmap(imageUrl, new ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                photoView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed(String reason) {

            }
        });
    }
}
