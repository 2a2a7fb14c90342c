/*
 * Bridges store-region callbacks into TTNET. Region changes go to Cronet data storage, feedback
 * logs go out as app monitor events through the provider, and pushed TNC config goes to the held
 * TncConfigHandler. If that push cannot be applied and an update is forced, a fetch from the
 * region server is requested instead.
 */
package app.network.tnc;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.cronet.ICronetAppProvider;
import com.bytedance.frameworks.baselib.network.http.ok3.impl.urldispatcher.URLDispatcher;
import com.bytedance.frameworks.baselib.network.http.storeregion.StoreRegionBridge;
import com.bytedance.frameworks.baselib.network.http.storeregion.StoreRegionManager;
import com.bytedance.ttnet.cronet.CronetDataStorageAccess;
import com.bytedance.ttnet.i.c;

import java.util.Objects;

import org.json.JSONObject;

public class TncStoreRegionBridge implements StoreRegionBridge {
    public final ICronetAppProvider cronetAppProvider;

    public TncStoreRegionBridge(ICronetAppProvider cronetAppProvider) {
        this.cronetAppProvider = cronetAppProvider;
    }

    @Override
    public void onStoreIdcChanged(
            String newRegion,
            String prevRegion,
            String mccMnc,
            String iid,
            String deviceId
    ) {
        CronetDataStorageAccess.inst().onStoreIdcChanged(newRegion, prevRegion, mccMnc, iid, deviceId);
    }

    @Override
    public void sendFeedbackLog(String category, String msg) {
        cronetAppProvider.sendAppMonitorEvent(category, msg);
    }

    @Override
    public boolean updateTncConfig(JSONObject payload, String version, String meta, boolean force) {
        final c manager = c.h();
        // Throws NullPointerException here rather than failing later on a field read.
        Objects.requireNonNull(manager);

        String msg = "data: " + payload +
                " etag: " + version +
                " tncAttr: " + meta +
                " needUpdateTnc: " + force;

        Logger.d("TNCManager", msg);

        boolean tncUpdated = false;

        // A null payload or missing handler skips the apply, leaving tncUpdated false. Otherwise
        // the A/B test value is cleared both on the handler and in URLDispatcher before the
        // payload is handled.
        if (payload != null && manager.m != null) {
            TncConfigHandler store = manager.m;
            store.abTest = "";
            URLDispatcher.inst().setTncAbTest("");

            tncUpdated = manager.m.handleConfigUpdate(payload, c.c_2.TTSERVER, version, meta,
                    System.currentTimeMillis());
        }

        // The region config is marked as received only when the handler reports a successful
        // apply.
        if (tncUpdated) {
            StoreRegionManager.inst().setReceivedTNCRegionConfig();
        }

        // The pushed config was not applied, so request TNC from the region server instead.
        boolean shouldUpdateTnc = force;
        // With force true and a failed apply, a remote fetch is requested and the method returns
        // true. In every other case, including a successful apply, it returns false.
        if (shouldUpdateTnc && !tncUpdated) {
            Logger.d("TNCManager", "doUpdateRemote tnc");
            manager.e(true, c.c_2.TTREGION);
            return true;
        }

        return false;
    }
}
