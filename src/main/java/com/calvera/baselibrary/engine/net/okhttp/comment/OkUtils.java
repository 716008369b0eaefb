/*
 * Turns an OkHttpError into a short message for the user and shows it either as a toast or in a
 * given TextView.
 */
package com.calvera.baselibrary.engine.net.okhttp.comment;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.baselibrary.engine.net.okhttp.exception.OkHttpError;

public final class OkUtils {

    // 工具类,不允许外部创建实例
    private OkUtils(){
    }

    /**
     * 统一处理返回的异常Toast
     * @param context 上下文
     * @param error 该异常
     */
    public static void toastError(Context context, OkHttpError error){
        Toast.makeText(
                context,
                getError(context, error),
                Toast.LENGTH_SHORT
             ).show();
    }

    /**
     * 统一处理返回有异常的TextView
     * @param textView 显示的TextView
     * @param error 该异常
     */
    public static void showError(TextView textView, OkHttpError error){
        // Uses the view's own context, so callers need to pass only the view.
        textView.setText(getError(textView.getContext(), error));
    }

    /**
     * 处理异常时,给出的默认未知异常
     */
    private static String getError(Context context, OkHttpError okHttpError) {
        // Maps the error type to text: 1 is a network error, 2 a connection timeout and 3 a parse
        // error; any other value, such as 0 or 4, gives the unknown-error text.
        if ( okHttpError.getType() == 1 ){
            return "网络异常!";
        } else if ( okHttpError.getType() == 2 ){
            return "连接超时!";
        } else if (okHttpError.getType() == 3 ){
            return "解析异常!";
        }
        return "未知异常!";
    }
}
