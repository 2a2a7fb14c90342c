/*
 * Forwards a click on any view to the HeadItemView's itemClickListener, passing the HeadItemView
 * instead of the clicked view; clicks are ignored while no listener is set.
 */
package app.view.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.view.HeadItemView;

public class HeadItemClickListener implements View.OnClickListener {

    public final HeadItemView headView;

    public HeadItemClickListener(HeadItemView headView) {

        this.headView = headView;
    }

    @Override
    public void onClick(View v) {
        if (null != headView.itemClickListener) {
            headView.itemClickListener.onClick(headView);
        }
    }
}
