/*
 * Shows the about-us screen: onCreate sets up the title bar, reads an HTML file from the app's
 * assets through readAssetText and puts the parsed markup into one text view. A failed read gives
 * an empty string, so the view stays blank instead of the screen failing.
 */
package com.calvera.setting.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.setting.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends BaseActivity {

    private TextView protocolView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);
        showTitleBack();
        setTitle("关于我们");
        protocolView = findViewById(R.id.tv_protocol);
        Spanned html = Html.fromHtml(readAssetText("about_us_intro.html"));
        protocolView.setText(html);
    }

    /**
     * 获取assets中文件内容
     *
     * @param fileName 文件名称
     * @return 文件内容，读取失败时为空字符串
     */
    private String readAssetText(String fileName) {
        String body = "";
        try {
            InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            // Lines are joined with no separator, so the file's line breaks are not kept in body.
            while ((line = bufReader.readLine()) != null) {
                body += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting here drops any lines read before the failure, so the caller gets either
            // the whole file or nothing.
            body = "";
        }
        return body;
    }
}
