// Stand-in for the Getui push SDK's manager (not on a public registry): there is no Getui
// service here, so initializing and turning push on start nothing and no client id arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
    }
}
