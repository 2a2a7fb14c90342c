/*
 * Stand-in for the ChinaPay (UnionPay) SDK's Utils, which no registry serves. A payment service is
 * not rebuilt: startPay answers "not paid" (respCode 9999) through HelpMain, and getPayResult
 * hands that answer to the caller's onActivityResult.
 */
package com.lanvilio.chinapay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanvilio.chinapay.activity.HelpMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {
    public static Context appContext;
    /** The last payment's answer: "<respCode>…</respCode>" and an optional "respDesc…/respDesc". */
    public static String responseText = "";
    public static boolean isHtfVerify;
    private static long lastClick;

    /** Opens the payment for the order; the answer arrives under requestCode. */
    public static void startPay(Activity activity, String orderId, int requestCode) {
        appContext = activity.getApplicationContext();
        CPGlobaInfo.orderNumber = orderId;
        responseText = "<respCode>9999</respCode>respDesc银联支付未完成/respDesc";
        activity.startActivityForResult(new Intent(activity, HelpMain.class), requestCode);
    }

    public static String getPayResult() {
        return responseText;
    }

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** True for a second tap within 500 ms. */
    public static boolean isClickBlocked() {
        long now = SystemClock.elapsedRealtime();
        boolean blocked = now - lastClick < 500;
        lastClick = now;
        return blocked;
    }

    /** An amount in fen as yuan with two decimals: "12345" gives "123.45". */
    public static String formatMoney(String fen) {
        try {
            return String.format(Locale.CHINA, "%.2f", Long.parseLong(fen) / 100.0);
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    /** "yyyyMMddHHmmss" as "yyyy-MM-dd HH:mm:ss"; other text is returned as it is. */
    public static String formatTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
