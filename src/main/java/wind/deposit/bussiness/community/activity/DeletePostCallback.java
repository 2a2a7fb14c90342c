package wind.deposit.bussiness.community.activity;

import android.app.Activity;
import android.content.Intent;

import app.assets.callback.ResultCallback;

/** The answer to the post's delete: the caller learns the post id (option type 0) and the screen closes. */
public class DeletePostCallback implements ResultCallback<String> {
    private final PostDetailActivity activity;

    public DeletePostCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result, int status, Object tag) {
        activity.closeProgressBar();
        Intent intent = new Intent();
        intent.putExtra("option_type", 0);
        intent.putExtra("post_id", activity.postId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onError(String code, String msg, int status, Object tag) {
        activity.closeProgressBar();
        activity.showToast(msg);
    }
}
