/*
 * Shows the held BottomPopupWindow at the bottom of the window that contains the activity's
 * siteRegionText view, with no offset.
 */
package app.sky.site;

import android.view.Gravity;
import android.view.View;

import app.main.module.widget.popup.BottomPopupWindow;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

public class ShowPopupClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;
    public final BottomPopupWindow popupWindow;

    public ShowPopupClickListener(HideSettingActivity activity, BottomPopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // showAtLocation uses the view only to find its window, so gravity places the popup rather
        // than the position of siteRegionText.
        popupWindow.showAtLocation(activity.siteRegionText, Gravity.BOTTOM, 0, 0);
    }
}
