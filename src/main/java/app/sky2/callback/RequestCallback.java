package app.sky2.callback;

import com.selmetix.sky.api.data.SkyMessage;

/** Receives the reply matched to a request. */
public interface RequestCallback {
    void onSkyMessageReceive(SkyMessage message);
}
