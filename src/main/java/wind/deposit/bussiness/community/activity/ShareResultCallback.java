package wind.deposit.bussiness.community.activity;

import app.assets.callback.ResultCallback;
import wind.deposit.bussiness.community.model.QuestNewsResp;

/** The answer to the shared post: the screen closes on success. */
public class ShareResultCallback implements ResultCallback<QuestNewsResp> {
    private final ShareFriendActivity activity;

    public ShareResultCallback(ShareFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QuestNewsResp resp, int status, Object tag) {
        activity.closeProgressBar();
        activity.showToast("分享成功");
        activity.finish();
    }

    @Override
    public void onError(String code, String msg, int status, Object tag) {
        activity.closeProgressBar();
        activity.showToast(msg);
    }
}
