/*
 * Builds and shows the coupon result dialog from JSON on the UI thread. Any result dialog already
 * showing is dismissed first. The JSON is then parsed into ComShareInfo, and if parsing gives null
 * or value or desc is empty, nothing new is shown. Otherwise a non-cancellable dialog displays
 * value and desc. Its close and send buttons get listeners that save the coupon start time and
 * dismiss whatever holder.resultDialog points to.
 */
package app.privacy;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.recommend.webshell.model.ComShareInfo;

public final class ShowCouponDialogTask implements Runnable {

    public final CouponDialogHolder holder;
    public final String json;

    public ShowCouponDialogTask(CouponDialogHolder holder, String json) {
        this.holder = holder;
        this.json = json;
    }

    @Override
    public final void run() {
        CouponDialogHolder holder = this.holder;
        String json = this.json;

        LayoutInflater inflater;
        RelativeLayout view;
        TextView number;
        TextView text;
        // 如果已经存在显示,则先干掉么
        if (holder.resultDialog != null && holder.resultDialog.isShowing()) {
            holder.resultDialog.dismiss();
        }
        ComShareInfo couponShareInfo = JsonUtils.parseObject(json, ComShareInfo.class);
        // Returning here leaves the old dialog dismissed and still referenced by
        // holder.resultDialog.
        if (couponShareInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(couponShareInfo.value) ||
                TextUtils.isEmpty(couponShareInfo.desc)) {

            return;
        }
        // 创建弹窗
        inflater = (LayoutInflater) holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = (RelativeLayout) inflater.inflate(R.layout.coupon_comm_dialog, null);
        // Replacing the holder's reference makes both button listeners dismiss this new dialog.
        holder.resultDialog = new Dialog(holder.context, R.style.AlertDialogStyle);
        holder.resultDialog.setContentView(view);
        // Back presses and outside touches are ignored, so only the two buttons close the dialog.
        holder.resultDialog.setCancelable(false);
        holder.resultDialog.setCanceledOnTouchOutside(false);
        number = (TextView) view.findViewById(R.id.coupon_number);
        number.setText(couponShareInfo.value);
        text = (TextView) view.findViewById(R.id.coupon_remind);
        text.setText(couponShareInfo.desc);
        view.findViewById(R.id.coupon_close).setOnClickListener(new CouponCloseListener(holder, couponShareInfo));
        view.findViewById(R.id.coupon_send).setOnClickListener(new CouponSendListener(holder, couponShareInfo));
        // 将弹窗显示出来
        holder.resultDialog.show();
    }

}
