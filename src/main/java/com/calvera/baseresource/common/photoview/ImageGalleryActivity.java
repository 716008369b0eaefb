/*
 * Gallery screen that reads a list of image URLs and a start index from the launching Intent. It
 * builds one ImageFragment per URL, passing the URL under "img_uri", and pages through them in a
 * ViewPager. A text label shows the position as "current/total". onCreate checks the extras before
 * setupViews, which relies on imageUrls and currentIndex, and then moves the pager to the
 * requested page. Each page selection updates currentIndex and the label.
 */
package com.calvera.baseresource.common.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.base.FragmentPAGERAdapter;
import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片缩放画廊
 */
public class ImageGalleryActivity extends BaseActivity {
    /**
     * 图片Fragment集合
     */
    private List<ImageFragment> fragments;
    /**
     * 滑动Viewpager
     */
    private ViewPager viewPager;
    /**
     * 图片地址集合
     */
    private List<String> imageUrls;
    /**
     * 当前图片的位置下标
     */
    private int currentIndex;
    /**
     * 图片数量
     */
    private int imageCount;
    /**
     * 当前图片位置显示控件
     */
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        // 获取传递过来的数据
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("image_urls");
        // Defaults to -1 so a missing index fails the check below.
        currentIndex = intent.getIntExtra("image_index", -1);

        new StringBuilder("imgUriList==").append(JsonUtils.toJson(imageUrls));

        //参数检查
        if (imageUrls == null || imageUrls.size() == 0) {
            throw new IllegalArgumentException("图片列表为空");
        }
        if (currentIndex < 0) {
            throw new IllegalArgumentException("选中图片下标位置");
        }

        imageCount = imageUrls.size();

        setupViews();
        try {
            viewPager.setCurrentItem(currentIndex);
        } catch (Exception e) {
            // do nothing
        }
    }

    private void setupViews() {
        indexText = findViewById(R.id.tv_img_index);
        // The label is 1-based: index 0 of 5 images shows "1/5".
        indexText.setText((currentIndex + 1) + "/" + imageCount);

        viewPager = findViewById(R.id.vp_img_gallery);
        // Fragments are built only once, so calling setupViews again reuses them instead of
        // creating duplicates.
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageFragment imageFragment = new ImageFragment();
                Bundle args = new Bundle();
                args.putString("img_uri", imageUrls.get(i));
                imageFragment.setArguments(args);
                fragments.add(imageFragment);
            }
        }

        // The adapter serves the prebuilt list, so page i always shows the fragment holding
        // imageUrls.get(i).
        viewPager.setAdapter(new FragmentPAGERAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with swipes so the label stays correct.
                currentIndex = position;
                indexText.setText((currentIndex + 1) + "/" + imageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
