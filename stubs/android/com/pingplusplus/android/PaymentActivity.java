// Stand-in for Ping++'s payment screen: answers at once, RESULT_OK with extra "pay_result" set to Pingpp's result.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", Pingpp.result));
        finish();
    }
}
