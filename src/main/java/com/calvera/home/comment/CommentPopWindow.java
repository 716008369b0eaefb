/*
 * Builds a wrap-content popup from the item_app_comment_popwindow layout with three buttons. The
 * tv_give_good and tv_not_show buttons go to the listener the caller supplies, which has to tell
 * them apart by view id. The tv_next_comment button only closes the popup. However the popup
 * closes, the dismiss listener sets the activity window's background alpha back to 1.0.
 */
package com.calvera.home.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.home.R;

public final class CommentPopWindow extends PopupWindow {

    private View rootView;

    private TextView giveGoodView;

    private TextView nextCommentView;

    private TextView notShowView;

    public CommentPopWindow(final Activity activity, View.OnClickListener listener) {
        super(activity);
        rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_app_comment_popwindow, null);

        giveGoodView = rootView.findViewById(R.id.tv_give_good);
        giveGoodView.setOnClickListener(listener);

        nextCommentView = rootView.findViewById(R.id.tv_next_comment);
        // This button is handled here rather than by the caller's listener, so it closes the popup
        // without notifying the caller.
        nextCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPopWindow.this.dismiss();
            }
        });

        notShowView = rootView.findViewById(R.id.tv_not_show);
        notShowView.setOnClickListener(listener);

        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable background = new ColorDrawable(0xb0000000);
        background.setAlpha(204);
        this.setBackgroundDrawable(background);
        // Outside touches go to the popup. With the non-null background drawable set just above,
        // the platform dismisses the popup when the user taps outside it.
        this.setOutsideTouchable(true);
        // Runs for every way the popup can close: the next-comment button, an outside tap, or a
        // dismiss() call from the caller.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(1.0f, activity);
            }
        });
    }

}
