package app.config.fetch;

import app.session2.SessionManager;
import app.trade.request2.TradeResultListener;
import wind.logging.LogHelper2;
import wind.deposit.bussiness.product.model.JfireConfig;

/**
 * 处理JfireConfig拉取结果
 */
public final class ConfigFetchCallback implements TradeResultListener {

    /**
     * The class keeps no state, so one shared instance serves every request.
     */
    public static final ConfigFetchCallback INSTANCE = new ConfigFetchCallback();

    @Override public final void onResult(String errorCode,
                                         String errorMsg,
                                         int flag,
                                         Object bizObj) {
        // The cast runs before the code check, so a non-JfireConfig bizObj throws even on failure.
        JfireConfig contactInfoList = (JfireConfig) bizObj;
        final ConfigHolder2 holder = ConfigHolder2.instance;
        // Only E0000 with a non-null payload replaces the session config. Other codes log and keep
        // the old config.
        if ("E0000".equals(errorCode)) {
            if (contactInfoList != null) {
                JfireConfig config = contactInfoList;
                SessionManager.getInstance().setConfig(config);
            }
        } else {
            LogHelper2.log("Get JFireConfig Failure");
        }
    }
}
