package com.calvera.user.sms;

import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baseresource.base.BaseApplicationRes;

import org.json.JSONObject;

/**
 * 短信事件处理
 */
public class SmsEventHandler extends EventHandler{


    @Override
    public void onRegister() {
        super.onRegister();
    }

    @Override
    public void beforeEvent(int event, Object data) {
        super.beforeEvent(event, data);
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
           // On error, data is cast to Throwable and its message parsed as JSON. A toast shows only
           // when status > 0 and detail is non-empty. A failed cast or parse is silently ignored.
           switch (result){
           case SMSSDK.RESULT_ERROR:
               try {
                   Throwable throwable = (Throwable) data;
                   throwable.printStackTrace();
                   JSONObject object = new JSONObject(throwable.getMessage());
                   String des = object.optString("detail");// 错误描述

                   int status = object.optInt("status");// 错误代码
                   if (status > 0 && !TextUtils.isEmpty(des)) {
                       ToastUtils.show(BaseApplicationRes.getInstance(), des);
                   }
               } catch (Exception e) {
                   // 错误信息无法解析时忽略
               }
               break;
           default:
               break;
       }
        // The base handler runs for every result, including errors.
        super.afterEvent(event, result, data);

    }

    @Override
    public void onUnregister() {
        super.onUnregister();
    }
}
