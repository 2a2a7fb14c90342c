/*
 * Each click shows a new DiagnoseDialog on the HideSettingActivity's support fragment manager,
 * under the tag DiagnoseDialog.
 */
package app.sky.site;

import android.view.View;

import app.diagnose.ui.DiagnoseDialog;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

public class DiagnoseClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;

    public DiagnoseClickListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DiagnoseDialog().show(activity.getSupportFragmentManager(), "DiagnoseDialog");
    }
}
