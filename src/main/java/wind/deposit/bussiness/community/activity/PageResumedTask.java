package wind.deposit.bussiness.community.activity;

/** The page back in front: the update label shows the time. */
public class PageResumedTask implements Runnable {
    private final PostDetailActivity activity;

    public PageResumedTask(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshUpdatedLabel();
    }
}
