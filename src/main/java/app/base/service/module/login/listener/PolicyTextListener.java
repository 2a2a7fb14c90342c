package app.base.service.module.login.listener;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.business.service.item.fragment.adapter.SpanTextClickHandler;
import wind.deposit.bussiness.interconnect.login.activity.NextRegisterActivity;

/** A tap on the policy checkbox's text, not its box, opens the service agreement (the first link of the policy line). */
public class PolicyTextListener implements SpanTextClickHandler {
    public final NextRegisterActivity activity;

    public PolicyTextListener(NextRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextClick() {
        CharSequence text = activity.policyText.getText();
        if (text instanceof Spanned) {
            ClickableSpan[] links = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(activity.policyText);
            }
        }
    }
}
