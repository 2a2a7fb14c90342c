// Stand-in for the vivo push SDK's client (not on a public registry): the device has no vivo push
// service, so isSupport is false and turning push on reports a failed state (101).
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;

public class PushClient {
    private static final PushClient instance = new PushClient();

    public static PushClient getInstance(Context context) {
        return instance;
    }

    public void initialize(PushConfig config) {
    }

    public boolean isSupport() {
        return false;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(101);
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (listener != null) listener.onFail(101);
    }
}
