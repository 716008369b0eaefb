/*
 * Shows a full-screen image gallery: the URL array from the intent feeds a ViewPager whose adapter
 * creates one ImageView per page. A page-change listener keeps the position caption in step with
 * the visible page. The adapter and showIndex both read the urls field, so it is set before the
 * adapter is attached.
 */
package com.calvera.question.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.question.R;

/**
 * 问题图片画廊：左右滑动查看 urlsKey 传入的全部图片，从第一张开始
 */
public class GalleryActivity extends BaseActivity {

    /**
     * 图片地址数组(String[])
     */
    public static final String urlsKey = "gallery_urls";

    private String[] urls;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_gallery);
        showTitleBack();
        setTitle("查看图片");
        urls = getIntent().getStringArrayExtra(urlsKey);
        // A missing extra becomes an empty array, so getCount returns 0 and showIndex clears the
        // caption instead of failing on null.
        if (urls == null) {
            urls = new String[0];
        }
        indexText = findViewById(R.id.tv_question_gallery_index);
        ViewPager pager = findViewById(R.id.vp_question_gallery);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ImageLoader.displayImage(urls[position], imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This removes exactly the view that instantiateItem added for the page.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected is not fired for the starting page, so the caption for position 0 is set
        // here.
        showIndex(0);
    }

    private void showIndex(int position) {
        // Positions are zero-based, so position 1 of 3 images shows "2/3". With no images the
        // caption is empty.
        indexText.setText(urls.length == 0 ? "" : (position + 1) + "/" + urls.length);
    }
}
