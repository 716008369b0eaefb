// Stand-in for the Ping++ payment SDK's payment screen: pays nothing. It answers the result Pingpp holds
// ("cancel" unless a test set another); for "success" it first posts the charge.succeeded webhook for the charge to
// the backend (the system property api.base + "/pingpp/webhook"), so the order reads as paid there, as with Ping++.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(Pingpp.EXTRA_CHARGE);
        String result = Pingpp.result();
        String error = Pingpp.errorMsg();
        if ("success".equals(result) && !notifyPaid(charge)) {
            result = "fail";
            error = "webhook_failed";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", "success".equals(result) ? "" : error);
        data.putExtra("extra_msg", "");
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Posts {"type":"charge.succeeded","data":{"object":charge}} with the charge marked paid; off the main thread,
     * waited for.
     */
    private static boolean notifyPaid(final String charge) {
        final String base = System.getProperty("api.base");
        if (base == null || charge == null) {
            return false;
        }
        final boolean[] done = new boolean[1];
        Thread post = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(charge);
                    object.put("paid", true);
                    JSONObject event = new JSONObject();
                    event.put("type", "charge.succeeded");
                    event.put("data", new JSONObject().put("object", object));
                    HttpURLConnection http = (HttpURLConnection) new URL(base + "/pingpp/webhook").openConnection();
                    http.setRequestMethod("POST");
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = http.getOutputStream();
                    out.write(event.toString().getBytes("UTF-8"));
                    out.close();
                    InputStream in = http.getInputStream();
                    StringBuilder answer = new StringBuilder();
                    byte[] buf = new byte[4096];
                    for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                        answer.append(new String(buf, 0, n, "UTF-8"));
                    }
                    in.close();
                    done[0] = "0".equals(new JSONObject(answer.toString()).optString("code"));
                } catch (Exception e) {
                    done[0] = false;
                }
            }
        }, "pingpp-stand-in");
        post.start();
        try {
            post.join(10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return done[0];
    }
}
