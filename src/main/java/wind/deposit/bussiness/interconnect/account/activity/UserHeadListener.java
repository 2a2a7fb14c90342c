package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.view.HeadItemView;

/**
 * Avatar row: the photo source choice; the screen reloads the avatar when it returns (516).
 */
public class UserHeadListener implements HeadItemView.OnHeadItemClickListener {
    public final AccountHomeActivity activity;

    public UserHeadListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        activity.startActivityForResult(new Intent(activity, ModifyPhotoActivity.class), 516);
    }
}
