/*
 * Builds a full-width popup offering camera, album and cancel choices for picking a photo. All
 * three text buttons share the caller's click listener, which must tell them apart from the
 * clicked view. Nothing here dismisses the popup on cancel, so the listener has to do that.
 */
package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnebex.redpacketui.R;

/**
 * 这是选择照片pop
 */
public class VerifyChoosePopup extends PopupWindow {

    private View contentView;
    private TextView cameraButton;
    private TextView albumButton;
    private TextView cancelButton;

    public VerifyChoosePopup(Context context, View.OnClickListener listener) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.rp_choose_verify_popup_layout, null);

        cameraButton = contentView.findViewById(R.id.tv_choose_camera);
        albumButton = contentView.findViewById(R.id.tv_choose_album);
        cancelButton = contentView.findViewById(R.id.tv_choose_cancel);

        // Cancel goes to the same listener as the two photo-source choices, so it has no behaviour
        // of its own beyond what that listener does.
        cameraButton.setOnClickListener(listener);
        albumButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);

        setContentView(contentView);
        // Spans the full window width and fits the height of its rows, unlike the record popup,
        // which wraps both dimensions.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable background = new ColorDrawable(0x0BFFFFFF);
        setBackgroundDrawable(background);

    }
}
