/*
 * Default guide with one page per entry in pageImages, each inflated from the same item layout
 * with its own image and background. Building a page assigns the base class's widget fields, so
 * once every page is built those fields point at the last page's buttons, checkbox and bottom bar.
 * Checking the protocol box enables the enter button and changes its color. Only the last page
 * shows the exit button and the protocol bar.
 */
package com.calvera.guide.ui;

import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.guide.R;

/**
 * 默认引导页
 */
public class SplashActivity extends CommonGuideViewActivity {

    /**
     * 引导页的页面图片id集合
     */
    protected int[] pageImages = new int[]{
            R.drawable.pic_01,
            R.drawable.pic_02,
            R.drawable.pic_03
    };
    /**
     * Indexed by the same position as pageImages, so it needs at least as many entries.
     */
    protected int[] pageBackgrounds = new int[]{
            R.drawable.pic_bg,
            R.drawable.pic_bg,
            R.drawable.pic_bg
    };

    /**
     * 页面图像
     */
    protected ImageView splashImage;

    @Override
    protected final int getPageCount() {
        return pageImages.length;
    }

    @Override
    public final View createPageView(int position) {

        // Inflated without a parent, so the page is not attached to anything here.
        View view = LayoutInflater.from(this).inflate(R.layout.home_item_pager_splash, null);

        // These fields are overwritten for every page, so the last page built wins.
        exitButton = view.findViewById(R.id.tv_splash_exit);
        splashContainer = view.findViewById(R.id.rlayout_splsh_container);
        splashImage = view.findViewById(R.id.img_splash);
        enterButton = view.findViewById(R.id.tv_splash_enter);
        bottomBar = view.findViewById(R.id.llayout_splash_container);
        protocolCheck = view.findViewById(R.id.check_splash_protocol);
        protocolText = view.findViewById(R.id.tv_splash_protocol);
        protocolText.setOnClickListener(this);

        exitButton.setOnClickListener(this);

        // 下划线协议显示
        SpannableString spString = new SpannableString(protocolText.getText());
        // Underlines the whole current text of the protocol label.
        spString.setSpan(new UnderlineSpan(), 0, protocolText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(spString);

        // 设置同意协议
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The enter button can be used only while the box is checked, and its color
                // changes to match.
                if (isChecked) {
                    // 勾选协议
                    enterButton.setEnabled(true);
                    enterButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    // 未勾选协议
                    enterButton.setEnabled(false);
                    enterButton.setTextColor(getResources().getColor(R.color.text_global_hint));
                }
            }
        });

        // page背景
        splashContainer.setBackgroundResource(pageBackgrounds[position]);
        // page启动图片
        splashImage.setVisibility(View.VISIBLE);
        splashImage.setImageResource(pageImages[position]);

        // Example with three images: position 2 shows the exit button and bottom bar, while
        // positions 0 and 1 hide them; exit is removed entirely, and the bar is hidden but keeps
        // its space.
        if (position == pageImages.length - 1) {
            // 末尾页显示退出按钮
            exitButton.setVisibility(View.VISIBLE);
            // 末尾页协议框显示
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            // 其余页隐藏退出按钮和协议框
            exitButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.INVISIBLE);
        }

        return view;
    }

}
