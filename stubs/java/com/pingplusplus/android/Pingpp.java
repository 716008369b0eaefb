// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.Pingpp): bills nothing. createPayment starts the
// stand-in's PaymentActivity for a result, which answers "cancel" (unpaid) unless a test's own call to setResult
// chose another answer; a "success" is first reported to the backend as the charge's webhook, as Ping++ would.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    /**
     * The request code the payment result comes back with in onActivityResult.
     */
    public static final int REQUEST_CODE_PAYMENT = 241;

    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static volatile String result = "cancel";
    private static volatile String errorMsg = "user_cancelled";

    private Pingpp() {
    }

    /**
     * Starts paying a charge (the JSON of a Ping++ charge object); the answer arrives in the activity's
     * onActivityResult under REQUEST_CODE_PAYMENT with the extras pay_result, error_msg and extra_msg.
     */
    public static void createPayment(Activity activity, String data) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(EXTRA_CHARGE, data);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * The answer the next payments give: "success", "fail", "cancel" or "invalid", with its error message. Only a
     * test sets it; the default is "cancel" (the user left the payment unpaid).
     */
    public static void setResult(String payResult, String errorMessage) {
        result = payResult;
        errorMsg = errorMessage;
    }

    static String result() {
        return result;
    }

    static String errorMsg() {
        return errorMsg;
    }
}
