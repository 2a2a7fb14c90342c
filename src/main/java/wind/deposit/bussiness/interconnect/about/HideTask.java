package wind.deposit.bussiness.interconnect.about;

/**
 * Runs after the hidden tap sequence on the "More" page: disarms the taps and opens the hidden
 * settings.
 */
public class HideTask implements Runnable {
    public final RecommendActivity activity;

    public HideTask(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.touchEnabled = false;
        activity.tapCount = 0;
        activity.debugEnabled = true;
        activity.openHideSetting();
    }
}
