/*
 * Shows an empty-content page titled for the expert lecture section. Its picture comes from the
 * "imageFlage" extra: "1" and "2" each select a different drawable, and any other or missing value
 * keeps the layout's own image.
 */
package com.calvera.school.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.school.R;

/**专家讲堂的无内容页面
 */
public class LectureRoomNOActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_room_no);
        ImageView imageViewFlag = findViewById(R.id.imageFile);
        String flag = getIntent().getStringExtra("imageFlage");
        if (!TextUtils.isEmpty(flag)){
            if ("1".equals(flag)){
                imageViewFlag.setImageResource(R.drawable.pic_zanwuneirong);
            }else if ("2".equals(flag)){
                imageViewFlag.setImageResource(R.drawable.pic_zanwuzhuanti);
            }
        }
        setTitleText("专家讲堂");
        showTitleBack();
    }

    @Override
    public boolean setSwipeEnable() {
        // Returning false turns off the base class's swipe behaviour for this screen.
        return false;
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }
}
