// Stand-in for Ping++ (com.pingplusplus.android.Pingpp): takes no payment; reports "cancel" (not paid) unless a test sets another result.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public final class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 241;

    static String result = "cancel";

    private Pingpp() {
    }

    /** Tests only: the pay_result that later payments report. */
    public static void setTestResult(String payResult) {
        result = payResult;
    }

    /** Opens the payment screen; its answer comes to onActivityResult under REQUEST_CODE_PAYMENT. */
    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class), REQUEST_CODE_PAYMENT);
    }
}
