package wind.deposit.bussiness.community.activity;

/** A feed loaded: the post is loaded again. */
public class FeedLoadedTask implements Runnable {
    private final PostDetailActivity activity;

    public FeedLoadedTask(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PostDetailActivity.loadPost(activity, activity.postId);
    }
}
