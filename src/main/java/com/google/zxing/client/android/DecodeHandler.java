package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.card.ocr.CardOcrManager;

/**
 * Decodes what CaptureActivity took: a barcode/QR text with ZXing, or an ID card through the card
 * OCR; keeps the validity period of the last ID-card back side read, as its 16 digits
 * (yyyyMMddyyyyMMdd).
 */
public final class DecodeHandler {
    public static String validateResult = "";

    /** The code's text, or null when the picture holds none. */
    public static String decodeBarcode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** The OCR result of an ID card side, or "" when the OCR is not available. */
    public static String recognizeIdCard(android.content.Context context, Bitmap bitmap, boolean backSide) {
        try {
            CardOcrManager ocr = CardOcrManager.getInstance();
            String result = backSide ? ocr.recognizeIdCardBack(bitmap, true, true, context)
                    : ocr.recognizeIdCardFront(bitmap, true, true, context);
            if (backSide) {
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(result);
                String date = json == null ? null : json.getString("date");
                validateResult = date == null ? "" : date.replaceAll("\\D", "");
            }
            return result == null ? "" : result;
        } catch (Throwable e) {
            // the native OCR library is not there
            return "";
        }
    }

    /** Writes the bitmap as a JPEG into the cache and returns the file, or null on failure. */
    public static File convertBitmapToFile(Bitmap bitmap) {
        File file = new File(Utils.getApp().getCacheDir(), "card_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
