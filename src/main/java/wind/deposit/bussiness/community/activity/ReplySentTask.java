package wind.deposit.bussiness.community.activity;

/** After a sent reply: the input is cleared for a comment on the post and the keyboard hidden. */
public class ReplySentTask implements Runnable {
    private final PostDetailActivity activity;

    public ReplySentTask(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.replyTo = null;
        PostDetailActivity.resetInput(activity);
        PostDetailActivity.hideKeyboard(activity);
    }
}
