package sky.client.listener;

import java.util.List;

import sky.client.PendingRequest;
import sky.client.SkyClient;

/** Told when a Sky client loses its connection, with the requests that were still waiting. */
public interface ClientListener {
    void onPendingRestored(List<PendingRequest> pending);

    void onEvent(SkyClient client);
}
