package sky.client;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.protocol.response.CommonResponseMessage;

import app.sky2.callback.RequestCallback;
import sky.client.subscribe.SubscribeGroup;
import sky.client.subscribe.SubscribeItem;
import sky.client.subscribe.SubscribeListener;
import sky.client.subscribe.SubscribeManager;

import java.util.Objects;

public final class SubscribeResponseHandler implements RequestCallback {
    public final SkyClient client;
    public final SubscribeListener subscribeListener;

    @Override
    public final void onSkyMessageReceive(SkyMessage skyMessage) {
        SkyClient client = this.client;
        SubscribeListener subscribeListener = this.subscribeListener;
        Objects.requireNonNull(client);
        if (skyMessage != null) {
            CommonResponseMessage commonResponseMessage = new CommonResponseMessage();
            commonResponseMessage.unSerialize(skyMessage.getSerializedData(), skyMessage.getLength());
            if (commonResponseMessage.getRetCode() == 0) {
                Logger.getInstance().writeLog("SubscribeManager", client.tag + " subscribeForServer response retCode == 0");
                Objects.requireNonNull(subscribeListener);
                SubscribeManager subscribeManager = client.subscribeManager;
                synchronized (subscribeManager) {
                    for (int i = 0; i < subscribeManager.subscriptions.size(); i++) {
                        SubscribeGroup destination = subscribeManager.subscriptions.elementAt(i).group;
                        synchronized (destination) {
                            for (int j = 0; j < destination.items.size(); j++) {
                                SubscribeItem item = destination.items.elementAt(j);
                                if (item.pending) {
                                    item.active = !item.active;
                                    item.pending = false;
                                }
                            }
                        }
                    }
                }
                SubscribeManager subscribeManager2 = client.subscribeManager;
                synchronized (subscribeManager2) {
                    for (int i = subscribeManager2.subscriptions.size() - 1; i >= 0; i--) {
                        SubscribeGroup group = subscribeManager2.subscriptions.elementAt(i).group;
                        for (int j = group.items.size() - 1; j >= 0; j--) {
                            SubscribeItem item = group.items.elementAt(j);
                            if (item.count <= 0 && !item.active) {
                                group.items.removeElementAt(j);
                            }
                        }
                        boolean isEmpty = group.items.size() == 0;
                        if (isEmpty) {
                            subscribeManager2.subscriptions.removeElementAt(i);
                        }
                    }
                }
                return;
            }
            Logger.getInstance().writeLog("SubscribeManager", client.tag + " subscribeForServer response retCode != 0");
        }
    }

    public SubscribeResponseHandler(SkyClient client, SubscribeListener subscribeListener) {
        this.client = client;
        this.subscribeListener = subscribeListener;
    }
}
