package wind.deposit.bussiness.community.activity;

import android.view.View;

/** A tap on the post makes the next send a comment on the post again and hides the keyboard. */
public class HeaderClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    public HeaderClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.replyTo = null;
        PostDetailActivity.resetInput(activity);
        PostDetailActivity.hideKeyboard(activity);
    }
}
