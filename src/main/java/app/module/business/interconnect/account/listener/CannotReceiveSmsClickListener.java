package app.module.business.interconnect.account.listener;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.BarUtils;

import app.base.service.module.login.listener.CallClickListener;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.account.activity.ResetPwdActivity;

/** "No SMS received": the sheet with the service hotline; a touch elsewhere closes it. */
public class CannotReceiveSmsClickListener implements View.OnClickListener {
    public final ResetPwdActivity activity;

    public CannotReceiveSmsClickListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.register_sms_not_reveive_sms, null);
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        popup.setClippingEnabled(false);
        popup.setAnimationStyle(android.R.style.Animation_InputMethod);
        popup.setBackgroundDrawable(new BitmapDrawable());
        activity.popupWindow = popup;
        popup.showAtLocation(layout, Gravity.BOTTOM, 0, BarUtils.getNavBarHeight());
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });
        layout.findViewById(R.id.call_company).setOnClickListener(new CallClickListener(activity));
    }
}
