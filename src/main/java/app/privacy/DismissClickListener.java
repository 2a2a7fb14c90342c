/*
 * Close button of the receive-coupon dialog; it only dismisses holder.receiveDialog, which
 * ShowReceiveCouponTask sets before attaching this listener.
 */
package app.privacy;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final CouponDialogHolder holder;

    public DismissClickListener(CouponDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.receiveDialog.dismiss();
    }

}
