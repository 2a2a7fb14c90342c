package wind.deposit.bussiness.community.activity;

import app.assets.callback.ResultCallback;
import wind.deposit.bussiness.community.model.CommentList;
import wind.deposit.bussiness.community.view.StateView;

/** The answer to a comment page; status is the offset it was asked from. */
public class CommentListCallback implements ResultCallback<CommentList> {
    private final PostDetailActivity activity;

    public CommentListCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommentList list, int offset, Object tag) {
        activity.pullRefreshList.onRefreshComplete();
        PostDetailActivity.onCommentsLoaded(activity, list, offset);
        activity.stateView.setState(activity.adapter.getCount() == 0 ? StateView.ViewState.NO_DATA : StateView.ViewState.GONE);
    }

    @Override
    public void onError(String code, String msg, int status, Object tag) {
        activity.pullRefreshList.onRefreshComplete();
        activity.stateView.setState(StateView.ViewState.ERROR);
    }
}
