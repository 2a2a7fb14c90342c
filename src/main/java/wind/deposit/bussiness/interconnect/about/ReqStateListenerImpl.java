package wind.deposit.bussiness.interconnect.about;

import net.renvatec.listener.DefaultReqStateListener;

/**
 * Answer of the upgrade query: the version found is kept as the version row's tag, which the row's
 * click offers.
 */
public class ReqStateListenerImpl extends DefaultReqStateListener {
    public final RecommendActivity activity;

    public ReqStateListenerImpl(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(final Object param) {
        activity.post(new Runnable() {
            @Override
            public void run() {
                activity.itemVersion.setTag(param);
            }
        });
    }
}
