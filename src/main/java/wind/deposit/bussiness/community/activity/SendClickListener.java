package wind.deposit.bussiness.community.activity;

import android.view.View;

/** The send button sends the typed comment or reply. */
public class SendClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    public SendClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PostDetailActivity.sendComment(activity);
    }
}
