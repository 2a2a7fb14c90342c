package wind.deposit.bussiness.community.activity;

import android.view.View;

/** The author's delete button removes the post. */
public class DeleteClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    public DeleteClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PostDetailActivity.deletePost(activity);
    }
}
