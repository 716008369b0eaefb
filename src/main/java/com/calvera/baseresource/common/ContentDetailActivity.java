/*
 * Shows a text passed in the launching intent on a simple detail page, with an optional title
 * taken from another extra.
 */
package com.calvera.baseresource.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseActivity;

public class ContentDetailActivity extends BaseActivity {

    /**
     * Extra key for the body text; EXTRA_CONTENT below has the same value, so callers may use
     * either.
     */
    public static String contentKey = "content_detail";
    public static String titleKey = "content_title";

    /**
     * 内容的 extra 键(同 contentKey)
     */
    public static final String EXTRA_CONTENT = "content_detail";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detail);
        setTitleText("详细内容");
        showTitleBack();

        String content = getIntent().getStringExtra(contentKey);
        ((TextView) findViewById(R.id.content_detail)).setText(content);

        String title = getIntent().getStringExtra(titleKey);
        // The default title stays unless a non-empty title extra is given.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
