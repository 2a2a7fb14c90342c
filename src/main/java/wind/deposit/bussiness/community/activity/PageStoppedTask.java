package wind.deposit.bussiness.community.activity;

/** The page left: the keyboard is hidden. */
public class PageStoppedTask implements Runnable {
    private final PostDetailActivity activity;

    public PageStoppedTask(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PostDetailActivity.hideKeyboard(activity);
    }
}
