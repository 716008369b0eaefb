/*
 * Pops up a nickname editor with a caller-supplied title, prefilled with the current value. On
 * confirm, the text must avoid a blocklist of punctuation, space and colons and be 3 to 24
 * default-charset bytes. Valid text goes to the listener and closes the popup; otherwise a toast
 * explains the rule. Closing the popup by any route restores the host window's alpha to fully
 * opaque.
 */
package com.calvera.doctor.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.doctor.R;

import java.util.ArrayList;

/**
 * 修改昵称Popup
 */
public final class AccountNicknamePopup extends PopupWindow {

    private View contentView;
    private TextView titleView;
    private EditText nicknameEditText;
    private TextView confirmButton;

    /**
     * Must be set through setListener before the user confirms, since the click handler calls it
     * directly.
     */
    OnNicknameConfirmListener listener;

    /**
     * Holds the text read at the last confirm attempt. It is cleared whenever a non-null listener
     * is set.
     */
    private String nickname;

    /**
     * 昵称是否合规
     */
    private static boolean isValidNickname(String name) {
        // Unlike the account-name check, digits and underscores are allowed, while ASCII and
        // full-width colons are blocked. Any blocked substring anywhere in the text rejects it.
        ArrayList<String> blackList = new ArrayList<>();
        blackList.add("。");
        blackList.add("/");
        blackList.add("@");
        blackList.add("$");
        blackList.add("(");
        blackList.add(")");
        blackList.add("（");
        blackList.add("）");
        blackList.add(".");
        blackList.add("、");
        blackList.add("，");
        blackList.add("、");
        blackList.add("·");
        blackList.add("！");
        blackList.add("!");
        blackList.add("#");
        blackList.add("￥");
        blackList.add("%");
        blackList.add("*");
        blackList.add("=");
        blackList.add("+");
        blackList.add("-");
        blackList.add("^");
        blackList.add(" ");
        blackList.add("`");
        blackList.add(":");
        blackList.add("：");

        for (String blocked : blackList) {
            if (name.contains(blocked)) {
                return false;
            }
        }

        return true;
    }

    public AccountNicknamePopup(final Activity activity, String userName, String title) {
        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_account_popwindow_nickname, null);
        titleView = contentView.findViewById(R.id.tv_modify_text_title);
        confirmButton = contentView.findViewById(R.id.tv_account_nickname_ok);
        nicknameEditText = contentView.findViewById(R.id.et_account_nickname);

        nicknameEditText.setText(userName);
        nicknameEditText.setSelection(nicknameEditText.getText().length());

        // The caller supplies the heading shown above the field.
        titleView.setText(title);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickname = nicknameEditText.getText().toString();
                // Allows 3 to 24 bytes in the default charset, UTF-8 on Android. That is one to
                // eight Chinese characters at 3 bytes each, or 3 to 24 ASCII characters.
                byte[] bytes = nickname.getBytes();
                if (isValidNickname(nickname) && bytes.length <= 24 && bytes.length >= 3) {
                    listener.onConfirm(nickname);
                    // Closing after the callback triggers the dismiss listener's alpha reset.
                    dismiss();
                } else {
                    Toast.makeText(activity, "昵称长度为一个中文到8个中文，且不能包含特殊字符及空格，请检查后重新输入", Toast.LENGTH_SHORT).show();

                }
            }
        });
        setContentView(contentView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // Transparent background paired with outside-touch dismissal. The alpha of 204 on a
        // transparent color shows nothing.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        dw.setAlpha(204);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whether the popup closes by confirm, outside touch or
                // back.
                WindowAlphaUtil.setWindowAlpha(1f, activity);
            }
        });
    }

    public final void setListener(OnNicknameConfirmListener listener) {
        this.listener = listener;
        // A non-null listener drops any previously read text. The value is read from the field
        // again on the next confirm.
        if (this.listener != null) {
            this.nickname = null;
        }
    }

    public interface OnNicknameConfirmListener {
        void onConfirm(String nickName);
    }
}
