package com.blankj.utilcode.safe;

import java.util.concurrent.ConcurrentHashMap;

import app.config.ValueSupplier;

/**
 * Stand-in for the privacy-compliance fork of utilcode's SettingsApiCache (not on any registry):
 * reads a system setting through the supplier once per key and keeps the value for the process.
 */
public final class SettingsApiCache {
    private static final ConcurrentHashMap<String, Object> VALUES = new ConcurrentHashMap<>();

    private SettingsApiCache() {
    }

    public static <T> T get(String key, Class<T> type, ValueSupplier supplier) {
        Object value = VALUES.get(key);
        if (value == null) {
            value = supplier.get();
            if (value != null) {
                VALUES.put(key, value);
            }
        }
        return type.cast(value);
    }
}
