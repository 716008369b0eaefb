/*
 * Extends the shared settings screen with a help item whose target page comes from a string
 * resource. The item is hidden when that string is empty; otherwise it opens the shared HTML
 * viewer with that address and a title.
 */
package com.calvera.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baseresource.common.html.HtmlActivity;
import com.calvera.baseresource.view.ItemView;
import com.calvera.setting.R;

/**
 * 设置界面
 */

public class AccountSettingActivity extends CommonAccountSettingActivity {

    private ItemView helpItem;

    private String helpGuideUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helpGuideUrl = getResources().getString(R.string.setting_help_guide);
        // helpItem is already set here because super.onCreate calls initViews, which this class
        // overrides, before this check runs.
        if (TextUtils.isEmpty(helpGuideUrl)) {
            helpItem.setVisibility(View.GONE);
        } else {
            helpItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();

        // 使用说明
        helpItem = findViewById(R.id.llSettingHelper);
        helpItem.setOnClickListener(this);
        helpItem.setTitle("使用说明");
    }

    @Override
    public void onClick(View v) {
        // The base handler deals with the shared items first; only the help item id is handled
        // here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.llSettingHelper) {
            Intent intent = new Intent(this, HtmlActivity.class);
            intent.putExtra("uri", helpGuideUrl);
            intent.putExtra("title", "使用说明");
            this.startActivity(intent);
        }
    }

}
