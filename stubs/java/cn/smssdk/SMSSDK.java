// Stand-in for MobTech's SMS SDK (cn.smssdk): sends no SMS. getVerificationCode makes a 6-digit code and hands it to
// the app's backend stand-in (POST {api.base}/sms/stand_in/code), so the server checks the code a user types for real;
// the result goes to the registered EventHandlers on the main thread.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.schedulers.Schedulers;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
            handler.onRegister();
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        if (handler != null && HANDLERS.remove(handler)) {
            handler.onUnregister();
        }
    }

    /**
     * Asks the listener first (true cancels), then delivers a new code for the phone to the backend stand-in in the
     * background and reports the result to the event handlers.
     */
    public static void getVerificationCode(final String country, final String phone, OnSendMessageHandler listener) {
        if (listener != null && listener.onSendMessage(country, phone)) {
            return;
        }
        for (EventHandler handler : HANDLERS) {
            handler.beforeEvent(EVENT_GET_VERIFICATION_CODE, null);
        }
        final String code = String.format("%06d", RANDOM.nextInt(1000000));
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                String error = deliver(country, phone, code);
                if (error == null) {
                    dispatch(RESULT_COMPLETE, Boolean.FALSE);
                } else {
                    dispatch(RESULT_ERROR, new Throwable(error));
                }
            }
        });
    }

    /**
     * @return null when the backend kept the code, else the SDK's error text {"status":..,"detail":".."}
     */
    static String deliver(String country, String phone, String code) {
        String base = System.getProperty("api.base");
        try {
            if (base == null || base.isEmpty()) {
                return error(603, "短信服务不可用");
            }
            JSONObject body = new JSONObject();
            body.put("mobile", phone);
            body.put("code", code);
            body.put("zone", country);
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/sms/stand_in/code").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            JSONObject answer = new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
            if ("0".equals(answer.optString("code"))) {
                return null;
            }
            return error(400, answer.optString("message"));
        } catch (Exception e) {
            return error(500, "短信发送失败：" + e.getMessage());
        }
    }

    private static String error(int status, String detail) {
        try {
            return new JSONObject().put("status", status).put("detail", detail).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private static void dispatch(final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : HANDLERS) {
                    handler.afterEvent(EVENT_GET_VERIFICATION_CODE, result, data);
                }
            }
        });
    }
}
