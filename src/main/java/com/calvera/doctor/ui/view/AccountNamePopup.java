/*
 * Pops up an editable name field prefilled with the current name and hands the entered text to a
 * listener once it passes the checks. On confirm, the text must contain none of the blocked
 * substrings. Its default-charset byte length must also lie between 6 and 24. Otherwise a toast
 * states the rule and the popup stays open. However the popup is dismissed, the host window's
 * alpha is reset to fully opaque.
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
 * 修改账户名Popup
 */
public final class AccountNamePopup extends PopupWindow {

    private View contentView;

    /**
     * 姓名Edit
     */
    private EditText nameEditText;

    /**
     * 修改确定TextView
     */
    private TextView confirmButton;

    /**
     * 接口回调：监听
     */
    public OnNameConfirmListener listener;

    /**
     * 账户姓名
     */
    public String accountName;

    /**
     * 姓名是否合规
     */
    private static boolean isValidName(String name) {
        // The blocklist is rebuilt on every call. Any entry found anywhere in the name rejects it,
        // including digits and a plain space. The "_ " entry matches only an underscore directly
        // followed by a space.
        ArrayList<String> blackList = new ArrayList<>();
        blackList.add("_ ");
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
        blackList.add("0");
        blackList.add("1");
        blackList.add("2");
        blackList.add("3");
        blackList.add("4");
        blackList.add("5");
        blackList.add("6");
        blackList.add("7");
        blackList.add("8");
        blackList.add("9");

        // Example: "张三1" contains "1" and fails, while "张三" passes this check.
        for (String blocked : blackList) {
            if (name.contains(blocked)) {
                return false;
            }
        }

        return true;
    }

    /**
     * setListener must be called before the user confirms, because the click handler calls
     * listener directly.
     */
    public AccountNamePopup(final Activity activity, String userName) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_account_popwindow_name, null);

        confirmButton = contentView.findViewById(R.id.tv_account_name_ok);
        nameEditText = contentView.findViewById(R.id.et_account_name);
        nameEditText.setText(userName);
        // Puts the cursor at the end of the prefilled name.
        nameEditText.setSelection(nameEditText.getText().length());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountName = nameEditText.getText().toString();
                // getBytes uses the platform default charset, UTF-8 on Android, where a common
                // Chinese character takes 3 bytes. Two to eight characters therefore give 6 to 24
                // bytes. An ASCII letter counts 1, so 6 to 24 Latin letters also pass.
                byte[] bytes = accountName.getBytes();
                if (isValidName(accountName) && bytes.length <= 24 && bytes.length >= 6) {
                    listener.onConfirm(accountName);
                    // Dismissal comes after the callback and triggers the alpha reset below.
                    dismiss();
                } else {
                    Toast.makeText(activity, "中文姓名包含2到8个中文，且不能包含数字、特殊字符及空格，请检查后重新输入", Toast
                            .LENGTH_SHORT).show();
                }
            }
        });

        setContentView(contentView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // A background drawable is set alongside outside-touch dismissal. The color is
        // transparent, so the alpha of 204 leaves nothing visible.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        dw.setAlpha(204);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes any host-window dimming whether the popup closes by confirm, outside
                // touch or back.
                WindowAlphaUtil.setWindowAlpha(1f, activity);
            }
        });
    }

    public final void setListener(OnNameConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnNameConfirmListener {
        /**
         * 确定回调
         */
        void onConfirm(String nickName);
    }
}
