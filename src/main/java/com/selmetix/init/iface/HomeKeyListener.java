package com.selmetix.init.iface;

import com.selmetix.init.config.ConfigNotifyListener;

/**
 * Listener that an initializer registers on the config (BaseConfig.addListener); WindApp and
 * AppSettings notify it.
 */
public interface HomeKeyListener extends ConfigNotifyListener {
    void onHomeKey();
}
