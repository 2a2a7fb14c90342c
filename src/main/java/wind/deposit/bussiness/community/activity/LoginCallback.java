package wind.deposit.bussiness.community.activity;

import app.assets.callback.ResultCallback;

/** Signed in: the comment waiting is sent. */
public class LoginCallback implements ResultCallback<Object> {
    private final PostDetailActivity activity;

    public LoginCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object user, int status, Object tag) {
        PostDetailActivity.sendComment(activity);
    }

    @Override
    public void onError(String code, String msg, int status, Object tag) {
    }
}
