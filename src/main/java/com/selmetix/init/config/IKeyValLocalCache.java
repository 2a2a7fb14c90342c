/*
 * Declares a key-value local store for primitives, strings, byte arrays, Serializable objects and
 * lists, where each saver pairs with a getter that reads the same key. Most getters also take a
 * fallback argument, and deleteCache removes the entry for one key.
 */
package com.selmetix.init.config;

import java.io.Serializable;
import java.util.List;

/**
 * 功能: 保存、获取key-value本地存储的缓存
 *
 */
public interface IKeyValLocalCache extends IService {

    //基础
    void saveBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);

    void saveDouble(String key, double value);

    double getDouble(String key, double defaultValue);

    void saveInt(String key, int value);

    int getInt(String key, int defaultValue);

    void saveLong(String key, long value);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    /**
     * Writes the value that getFloat reads back under the same key.
     */
    void safeFloat(String key, final float value);

    void safeBytes(String key, byte[] values);

    /**
     * Unlike the other getters, takes no fallback argument.
     */
    byte[] getBytes(String key);

    /**
     * 保存基础类型列表
     */
    void saveCacheList(String key, List<Object> list);

    void saveCache(String key, String value);

    /**
     * 获取保存的列表
     */
    <T> List<T> getCacheList(String key, Class<T> defaultValue);

    void saveCacheObject(String key, Serializable cache);

    String getCache(String key, String defaultValue);

    <T extends Serializable> T getCacheObject(String key, Class<T> localCache);

    /**
     * 删除key对应的缓存
     */
    void deleteCache(String key);

}
