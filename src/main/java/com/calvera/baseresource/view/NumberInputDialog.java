/*
 * Builds a text input dialog whose keyboard type comes from an integer type code, with optional
 * initial text and a hint. Cancel only closes the dialog; confirm closes it and passes the trimmed
 * input to the listener. The title is set at show time from the public title field, falling back
 * to the hint, so title must be assigned before show.
 */
package com.calvera.baseresource.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.baseresource.R;

/**
 * 输入对话框：标题、输入框(按类型限制输入)、取消/确定
 * <p>
 * 类型：273/274/281 文本，275/278/280 数字，277 金额(可带小数)，其他为文本
 */
public class NumberInputDialog extends Dialog {

    public interface InputConfirmListener {
        void onConfirm(String value);
    }

    /**
     * 对话框标题，为空时显示提示语
     */
    public String title;

    private final String hint;
    private final TextView titleView;
    private final EditText editText;

    public NumberInputDialog(Context context, String text, String hint, InputConfirmListener listener) {
        // Type 0 falls to the default branch of inputTypeOf, which gives plain text input.
        this(context, 0, text, hint, listener);
    }

    public NumberInputDialog(Context context, int type, String text, String hint, final InputConfirmListener listener) {
        super(context, R.style.BaseDialog);
        this.hint = hint;
        setContentView(R.layout.base_dialog_input);
        titleView = findViewById(R.id.base_dialog_title);
        editText = findViewById(R.id.base_dialog_input_edit);
        editText.setInputType(inputTypeOf(type));
        editText.setHint(hint);
        if (text != null) {
            editText.setText(text);
            // Moves the cursor to the end of the initial text.
            editText.setSelection(editText.getText().length());
        }
        findViewById(R.id.base_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.base_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The input is trimmed, so text made only of spaces arrives as an empty
                    // string.
                    listener.onConfirm(editText.getText().toString().trim());
                }
            }
        });
        if (getWindow() != null) {
            // Asks for the soft keyboard to be visible when the window gains focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Codes 275, 278 and 280 allow digits only, and 277 also allows a decimal point. Any other
     * value, including 0, allows plain text.
     */
    static int inputTypeOf(int type) {
        switch (type) {
            case 275:
            case 278:
            case 280:
                return InputType.TYPE_CLASS_NUMBER;
            case 277:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    @Override
    public void show() {
        // Uses the hint when title is null or empty.
        titleView.setText(TextUtils.isEmpty(title) ? hint : title);
        super.show();
        // Focus is requested after super.show so the soft keyboard setting applies to the edit
        // field.
        editText.requestFocus();
    }

    public void showDialog() {
        show();
    }

    public EditText getEditText() {
        return editText;
    }
}
