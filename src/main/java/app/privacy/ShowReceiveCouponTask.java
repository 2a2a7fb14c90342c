/*
 * Shows the receive-coupon dialog when a session id is cached and the coupon_show flag in the
 * file_appinfo preferences is still true, which is its default. It dismisses any receive dialog
 * already showing and logs a tracking event. Its close button is wired to DismissClickListener,
 * and its send button to OpenUrlClickListener with the session id. After showing the dialog it
 * clears the flag, so later runs skip it.
 */
package app.privacy;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SPUtils;
import com.selmetix.eagle.useraction.SkyUserAction;

import java.util.Objects;

import app.common.util.AppHelper;
import app.session2.SessionManager;

import wind.deposit.R;

public final class ShowReceiveCouponTask implements Runnable {

    public final CouponDialogHolder holder;

    public ShowReceiveCouponTask(CouponDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        CouponDialogHolder holder = this.holder;
        Objects.requireNonNull(holder);
        String sessionId = SessionManager.getInstance().cachedSessionId;
        // Both checks must pass; a null or empty session id skips the dialog and leaves the flag
        // untouched.
        if (!TextUtils.isEmpty(sessionId) &&
                holder.context.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE).getBoolean("coupon_show", true)) {
            // 先干掉老的弹窗
            if (holder.receiveDialog != null && holder.receiveDialog.isShowing()) {
                holder.receiveDialog.dismiss();
            }
            LayoutInflater inflater = (LayoutInflater) holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.coupon_receive, null);
            // Kept on the holder so DismissClickListener and OpenUrlClickListener close this
            // instance.
            holder.receiveDialog = new Dialog(holder.context, R.style.AlertDialogStyle);
            Dialog dialog = holder.receiveDialog;
            dialog.setContentView(view);
            AppHelper.trackUserAction("922601800002", new SkyUserAction.ParamItem("type", "分享优惠券"));
            view.findViewById(R.id.coupon_close).setOnClickListener(new DismissClickListener(holder));
            view.findViewById(R.id.coupon_send).setOnClickListener(new OpenUrlClickListener(holder, sessionId));
            // 显示弹窗
            dialog.show();
            // 标记已显示，之后不再弹出
            SPUtils.getInstance("file_appinfo").put("coupon_show", false);
        }
    }

}
