package wind.deposit.bussiness.community.activity;

import app.assets.callback.ResultCallback;
import wind.deposit.bussiness.community.model.ReplySuccessEntity;

/** The answer to a sent comment or reply. */
public class ReplyCallback implements ResultCallback<ReplySuccessEntity> {
    private final PostDetailActivity activity;

    public ReplyCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ReplySuccessEntity entity, int status, Object tag) {
        activity.closeProgressBar();
        PostDetailActivity.onReplySuccess(activity, entity);
    }

    @Override
    public void onError(String code, String msg, int status, Object tag) {
        activity.closeProgressBar();
        activity.showToast(msg);
    }
}
