package com.blankj.utilcode.safe;

import android.content.Context;

/**
 * Stand-in for the privacy-compliance fork of utilcode's ProviderLazyHook (not on any registry),
 * which holds back the libraries' content providers until the user has agreed to the privacy
 * terms. Here the system has already started every provider, so starting them is only recorded.
 */
public class ProviderLazyHook {
    private boolean started;

    public void startToInitProvider(Context context) {
        started = true;
    }
}
