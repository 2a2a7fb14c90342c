/*
 * Builds a plain-text email intent to a fixed recipient and opens a mail-app chooser for user
 * feedback. The subject carries the app name, version, device id and the current time. The body
 * carries the OS release, device model, screen pixels, a carrier label and, when logged in, the
 * login name. It needs a live Activity for resources, the window manager and system services.
 */
package feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.session2.SessionManager;

import com.selmetix.sky.utils.Assist;

import app.support.DateFormatter;


import util.ConfuseSource;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;

public class FeedbackMailer {

    public void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The recipient is stored encoded and turned into the address string by
        // ConfuseSource.parseUnicode on each send.
        String to = ConfuseSource.parseUnicode("0xu4d0xu6f0xu620xu690xu400xu770xu690xu6e0xu640xu2e0xu630xu6f0xu6d0xu2e0xu630xu6e");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
        intent.putExtra(Intent.EXTRA_CC, "");
        intent.putExtra(Intent.EXTRA_BCC, "");

        StringBuilder subject = new StringBuilder();
        // The subject takes the shape 【name + version.deviceId】 plus a fixed suffix, and the
        // timestamp below is appended with no separator.
        subject.append("【").append(activity.getString(R.string.app_name)).append(SessionManager.client.getVersion())
                .append(".").append(SessionManager.client.getDeviceId()).append("】用户反馈");

        // make sure the shared DateFormatter instance exists
        synchronized (DateFormatter.class) {
            if (DateFormatter.instance == null) {
                DateFormatter.instance = new DateFormatter();
            }
        }
        subject.append(Assist.getCurDate("yyyy-MM-dd HH:mm:ss"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());

        String system = "Android - " + Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String phoneISP = "无运营商";
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the MCC+MNC digits. A null value keeps the default label, and an
        // empty or unmatched value falls to the else branch, so 46002 maps like 46000 while 46011
        // gets the default.
        String iNumeric = tm.getSimOperator();
        if (iNumeric != null) {
            if (iNumeric.startsWith("46000") || iNumeric.startsWith("46002")) {
                phoneISP = "中国移动";
            } else if (iNumeric.startsWith("46001")) {
                phoneISP = "中国联通";
            } else if (iNumeric.startsWith("46003")) {
                phoneISP = "中国电信";
            } else {
                phoneISP = "无运营商";
            }
        }
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度
        int height = metric.heightPixels; // 屏幕高度

        String username = "";
        if (SessionManager.getInstance().isLoggedIn()) {
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            username = "您的示例账号：" + userInfo.getLoginName();
        }

        // The leading blank lines leave room above the collected details; the second body line
        // reads like "Android - 12#M1 # 1080x2340 # " plus the carrier label.
        StringBuilder s = new StringBuilder("\n\n\n\n\n\n为了尽快解决您的问题，我们收集以下基本信息:\n");
        s.append(system).append("#").append(model).append(" # ");
        s.append(width).append("x").append(height).append(" # ");
        s.append(phoneISP).append("\n").append(username);
        intent.putExtra(Intent.EXTRA_TEXT, s.toString());
        intent.setType("text/plain");
        String title = "请选择邮箱应用:";

        Intent chooser = Intent.createChooser(intent, title);
        // setFlags replaces any flags already on the chooser intent rather than adding to them.
        chooser.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A negative request code asks for no result, and the boolean return value is ignored.
        activity.startActivityIfNeeded(chooser, -1);
    }

}
