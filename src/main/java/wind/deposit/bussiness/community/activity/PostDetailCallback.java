package wind.deposit.bussiness.community.activity;

import app.assets.callback.ResultCallback;
import wind.deposit.bussiness.community.model.QuestNewsResp;
import wind.deposit.bussiness.community.view.StateView;

/** The answer to the post's load. */
public class PostDetailCallback implements ResultCallback<QuestNewsResp> {
    private final PostDetailActivity activity;

    public PostDetailCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QuestNewsResp resp, int status, Object tag) {
        activity.pullRefreshList.onRefreshComplete();
        PostDetailActivity.onPostLoaded(activity, resp);
    }

    @Override
    public void onError(String code, String msg, int status, Object tag) {
        activity.pullRefreshList.onRefreshComplete();
        activity.stateView.setState(StateView.ViewState.ERROR);
        activity.showError(msg);
    }
}
