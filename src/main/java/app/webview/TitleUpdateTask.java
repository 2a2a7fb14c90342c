/*
 * Runnable that stores a non-empty title on the activity and shows it in the activity's title
 * view; a null or empty title changes nothing.
 */
package app.webview;

import android.text.TextUtils;

import wind.deposit.bussiness.f5.F5Activity;

public class TitleUpdateTask implements Runnable {

    public final F5Activity activity;

    public final String title;

    public TitleUpdateTask(F5Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(title)) {
            activity.title = title;
            activity.titleView.setText(activity.title);
        }
    }
}
