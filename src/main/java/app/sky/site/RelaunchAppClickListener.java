/*
 * Restarts the app on click through the utilcode AppUtils.relaunchApp, where true asks it to kill
 * the current process as well.
 */
package app.sky.site;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;

import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

public class RelaunchAppClickListener implements View.OnClickListener {

    public RelaunchAppClickListener(HideSettingActivity activity) {
    }

    @Override
    public void onClick(View v) {
        AppUtils.relaunchApp(true);
    }
}
