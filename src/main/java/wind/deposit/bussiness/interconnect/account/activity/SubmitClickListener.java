package wind.deposit.bussiness.interconnect.account.activity;

import android.view.View;

/** "Submit" on the login-password recovery: checks the number and asks for a new password by SMS. */
public class SubmitClickListener implements View.OnClickListener {
    public final NextFindLoginPwdActivity activity;

    public SubmitClickListener(NextFindLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitPhoneNumber();
    }
}
