package com.selmetix.init.config;

/**
 * A listener registered on the config through a holder; BaseConfig.notifyListeners hands the
 * wrapped value to the consumer.
 */
public interface ConfigHolder<T> extends ConfigNotifyListener {
    T getValue();
}
