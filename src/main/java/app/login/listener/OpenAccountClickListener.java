/*
 * A click handler on a login screen that records a tracking event, then opens the pre-open-account
 * screen with any typed account. It then finishes the login screen.
 */
package app.login.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import base.BaseActivity;

import app.common.util.AppHelper;

import wind.deposit.bussiness.interconnect.login.activity.BaseLoginActivity;
import wind.deposit.bussiness.interconnect.login.activity.PreOpenAccountActivity;

public final class OpenAccountClickListener implements View.OnClickListener {
    public final BaseLoginActivity activity;
    public final EditText inputText;

    public OpenAccountClickListener(BaseLoginActivity activity, EditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity owner = this.activity;
        AppHelper.trackUserAction("922400080016");
        Intent intent = new Intent(owner, PreOpenAccountActivity.class);
        String account = this.inputText.getText().toString().trim();
        // The account is trimmed and passed only when non-empty: "  abc " is sent as "abc", while
        // blank input adds no extra.
        if (!TextUtils.isEmpty(account)) {
            intent.putExtra("KEY_ACCOUNT_LAST_PAGE", account);
        }

        owner.startActivity(intent);
        // Finishing the login screen removes it from the back stack, so pressing back on the new
        // screen does not return here.
        owner.finish();
    }
}
