/*
 * Static JNI bridge to the native "cardocr" library for bank card and ID card detection on
 * bitmaps, with paired initialize and destroy calls per card type.
 */
package com.selmetix.android.cardocr;

import android.graphics.Bitmap;

public class CardOCR {
    static {
        // Loads the library when the class is first initialized, before any native method can run.
        System.loadLibrary("cardocr");
    }

    public static native boolean initializeBankCard(String assetsAbsolutePath);

    public static native boolean initializeIdCard(String assetsAbsolutePath);

    public static native void destroyBankCard();

    public static native void destroyIdCard();

    public static native String detectBankCard(Bitmap bitmap, boolean checkExpired, boolean markRectangle);

    public static native String detectIdCardFront(Bitmap bitmap, boolean checkIntegrity, boolean markRectangle);

    public static native String detectIdCardBack(Bitmap bitmap, boolean checkIntegrity, boolean markRectangle);

}
