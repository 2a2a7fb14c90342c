package wind.deposit.bussiness.community.activity;

import java.util.List;

import app.assets.callback.ResultCallback;
import wind.deposit.bussiness.community.model.QuestNewsResp;

/** The answer to a new post; tag is the list of local picture paths. */
public class PostResultCallback implements ResultCallback<QuestNewsResp> {
    private final PostingActivity activity;

    public PostResultCallback(PostingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QuestNewsResp resp, int status, Object tag) {
        activity.refreshView();
        PostingActivity.onPostResult(activity, resp, (List) tag);
    }

    @Override
    public void onError(String code, String msg, int status, Object tag) {
        activity.refreshView();
        activity.showToast(msg);
    }
}
