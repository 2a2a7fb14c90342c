/*
 * Stand-in for the ChinaPay SDK's payment screen (see Utils): no payment can be made here, so it
 * closes at once and the caller reads the "not paid" answer from Utils.getPayResult().
 */
package com.lanvilio.chinapay.activity;

import android.app.Activity;
import android.os.Bundle;

public class HelpMain extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
