package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the in-house card scanner (camera preview plus the native card OCR library, which
 * no registry serves). It scans nothing: it closes at once as cancelled, so the page's scan call
 * ends without a result. RESULT_KEY carries a recognised card number and RESULT_KEY_OCR_ADDRESS the
 * path of a captured card image, as the callers read them.
 */
public class CaptureActivity extends Activity {

    public static final String RESULT_KEY = "SCAN_RESULT";
    public static final String RESULT_KEY_OCR_ADDRESS = "SCAN_RESULT_OCR_ADDRESS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
