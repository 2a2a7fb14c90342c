package app.framework.service.interconnect.register.action;

import android.view.View;

import wind.deposit.bussiness.interconnect.login.activity.RegisterActivity;

/** The "recommend code" link shows or hides the recommend code input. */
public class RecommendCodeClickListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public RecommendCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View layout = activity.recommendCodeLayout;
        layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
