/*
 * On click, reads the current text of the given TextView and shows a short toast with that text
 * followed by a copied label.
 */
package com.calvera.membership.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 复制链接点击事件
 */
public final class CopyLinkClickListener implements View.OnClickListener {

    final TextView textView;
    final Context  context;

    public CopyLinkClickListener(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String link = textView.getText().toString();
        Toast.makeText(context, link + " 已复制", Toast.LENGTH_SHORT).show();
    }
}
