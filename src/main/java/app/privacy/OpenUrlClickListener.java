/*
 * Action button of the receive-coupon dialog: dismisses it, then opens WebViewActivity with the
 * stored string as the "url" extra.
 */
package app.privacy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import wind.deposit.bussiness.recommend.activity.WebViewActivity;

public final class OpenUrlClickListener implements View.OnClickListener {
    public final CouponDialogHolder holder;
    public final String url;

    public OpenUrlClickListener(CouponDialogHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        CouponDialogHolder holder = this.holder;
        final String url = this.url;

        holder.receiveDialog.dismiss();
        // TextUtils.isEmpty covers null and "", so such a value only closes the dialog and no
        // activity starts.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(holder.context, WebViewActivity.class);
            intent.putExtra("url", url);
            holder.context.startActivity(intent);
        }
    }

}
