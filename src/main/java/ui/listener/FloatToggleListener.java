/*
 * On click, expands the floating player panel by hiding the maximize image and showing the detail
 * container; no player call or other state change is made.
 */
package ui.listener;

import android.view.View;

import wind.deposit.bussiness.fm.view.FloatingPlayerService;

public class FloatToggleListener implements View.OnClickListener {

    public final FloatingPlayerService service;

    public FloatToggleListener(FloatingPlayerService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.maximizeImage.setVisibility(View.GONE);
        service.detailContainer.setVisibility(View.VISIBLE);
    }
}
