/*
 * Builds a wrap-content popup with two text buttons, one to choose sent records and one to choose
 * received records. Both buttons are wired to the caller's single click listener, so that listener
 * must tell them apart from the clicked view. The caller positions, shows and dismisses the popup.
 */
package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnebex.redpacketui.R;

/**
 * 这是选择发出/收到记录pop
 */
public class RecordChoosePopup extends PopupWindow {

    private View contentView;
    private TextView sendButton;
    private TextView receivedButton;

    public RecordChoosePopup(Context context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params are not applied; the popup's own
        // width and height set below decide its size.
        contentView = inflater.inflate(R.layout.rp_choose_record_popup_layout, null);

        sendButton = contentView.findViewById(R.id.tv_choose_send);
        receivedButton = contentView.findViewById(R.id.tv_choose_received);

        sendButton.setOnClickListener(listener);
        receivedButton.setOnClickListener(listener);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input focus and touch events while it is open.
        setFocusable(true);
        ColorDrawable background = new ColorDrawable(0x0BFFFFFF);
        setBackgroundDrawable(background);

    }
}
