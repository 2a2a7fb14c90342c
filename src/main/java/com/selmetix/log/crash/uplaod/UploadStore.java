/*
 * Keeps a persistent list of pending units, each a unitKey with a retry count, as one JSON array
 * string in LiteCache under a single key. addOrUpdate and remove both load the full list with
 * loadPending, change it in memory, and write the whole list back through saveAll. All public
 * methods are synchronized on the class, so these load-change-save cycles do not interleave.
 * Failures are logged and swallowed, so callers never see an exception from the store.
 */
package com.selmetix.log.crash.uplaod;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.support.LiteCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadStore {

    /**
     * The one cache key that holds the whole list as a JSON array of objects with "unitKey" and
     * "retryCount" fields.
     */
    private static final String KEY_PENDING = "log_upload_pending_units";
    /**
     * The call to loadPending re-enters the class lock this method already holds, which Java
     * monitors allow. Putting the loaded units into a map keyed by unitKey collapses duplicate
     * stored keys, and the later one wins. For example, stored [{a,1},{b,0}] with
     * addOrUpdate("a",2) saves two units with a at 2, and addOrUpdate("c",0) saves three. The
     * saved order follows HashMap iteration, not the previous order. If anything throws before
     * saveAll, the stored value is left as it was.
     */
    public static synchronized void addOrUpdate(String unitKey, int retryCount){
        UploadLogger.methodStart("UploadStore", "addOrUpdate", UploadLogger.LogCategory.STORE);
        UploadLogger.params("UploadStore", "addOrUpdate", "unitKey=" + unitKey + ", retryCount=" + retryCount, UploadLogger.LogCategory.STORE);
        try {
            UploadLogger.d("UploadStore", "加载现有待续传单元", UploadLogger.LogCategory.STORE);
            Map<String, PendingUnit> existingUnits = new HashMap<>();
            for (PendingUnit unit : loadPending()) {
                existingUnits.put(unit.unitKey, unit);
            }


            PendingUnit existingUnit = existingUnits.get(unitKey);
            // A missing key gets a fresh unit; an existing one only has its retry count
            // overwritten, not incremented.
            if (existingUnit == null) {
                UploadLogger.d("UploadStore", "新增待续传单元: " + unitKey, UploadLogger.LogCategory.STORE);
                PendingUnit pendingUnit = new PendingUnit();
                pendingUnit.unitKey = unitKey;
                pendingUnit.retryCount = retryCount;
                existingUnits.put(unitKey, pendingUnit);
            } else {
                UploadLogger.d("UploadStore", "更新待续传单元: " + unitKey + ", 新重试次数: " + retryCount, UploadLogger.LogCategory.STORE);
                existingUnit.retryCount = retryCount;
            }

            UploadLogger.d("UploadStore", "保存待续传单元，总数: " + existingUnits.size(), UploadLogger.LogCategory.STORE);
            saveAll(existingUnits.values());

            UploadLogger.methodEnd("UploadStore", "addOrUpdate", "成功: " + unitKey, UploadLogger.LogCategory.STORE);
        } catch (Exception e) {
            UploadLogger.e("UploadStore", "addOrUpdate 异常", e, UploadLogger.LogCategory.STORE);
            UploadLogger.methodEnd("UploadStore", "addOrUpdate", "异常: " + e.getMessage(), UploadLogger.LogCategory.STORE);
        }
    }

    /**
     * Takes the class lock. After the key is removed, loadPending returns an empty list.
     */
    public static synchronized void clearPending() {
        LiteCache.remove(KEY_PENDING);
    }

    /**
     * Returns an empty list when the cache holds no value or an empty string, and after
     * clearPending.
     */
    public static synchronized List<PendingUnit> loadPending(){
        UploadLogger.methodStart("UploadStore", "loadPending", UploadLogger.LogCategory.STORE);
        List<PendingUnit> out = new ArrayList<>();
        try {
            UploadLogger.d("UploadStore", "从缓存读取待续传单元", UploadLogger.LogCategory.STORE);
            String raw = LiteCache.getString(KEY_PENDING);
            if (TextUtils.isEmpty(raw)) {
                UploadLogger.d("UploadStore", "缓存为空，返回空列表", UploadLogger.LogCategory.STORE);
                UploadLogger.methodEnd("UploadStore", "loadPending", "空列表", UploadLogger.LogCategory.STORE);
                return out;
            }

            UploadLogger.d("UploadStore", "解析JSON数据: " + raw, UploadLogger.LogCategory.STORE);
            JSONArray arr = JSON.parseArray(raw);
            for (int i = 0; i < arr.size(); i++) {
                JSONObject obj = arr.getJSONObject(i);

                PendingUnit unit = new PendingUnit();

                unit.unitKey = obj.getString("unitKey");
                // getIntValue yields 0 when "retryCount" is absent, so such an entry loads with
                // zero retries.
                unit.retryCount = obj.getIntValue("retryCount");
                // Entries with a missing or empty unitKey are dropped here. They will also vanish
                // from storage the next time the list is saved.
                if (!TextUtils.isEmpty(unit.unitKey)) {
                    UploadLogger.d("UploadStore", "加载待续传单元: " + unit.unitKey + ", 重试次数: " + unit.retryCount, UploadLogger.LogCategory.STORE);
                    out.add(unit);
                }
            }

            UploadLogger.result("UploadStore", "loadPending", "加载完成，共 " + out.size() + " 个单元", UploadLogger.LogCategory.STORE);
            UploadLogger.methodEnd("UploadStore", "loadPending", "成功: " + out.size() + "个单元", UploadLogger.LogCategory.STORE);
        } catch (Throwable e) {
            UploadLogger.e("UploadStore", "loadPending 异常", e, UploadLogger.LogCategory.STORE);
            UploadLogger.methodEnd("UploadStore", "loadPending", "异常: " + e.getMessage(), UploadLogger.LogCategory.STORE);
        }
        return out;
    }

    /**
     * Keeps every unit whose key differs, so all duplicates of unitKey are removed and the
     * remaining order is preserved. An absent key rewrites the same list. A null unitKey throws at
     * equals, which is caught and logged, and nothing is saved.
     */
    public static synchronized void remove(String unitKey){
        UploadLogger.methodStart("UploadStore", "remove", UploadLogger.LogCategory.STORE);
        UploadLogger.params("UploadStore", "remove", "unitKey=" + unitKey, UploadLogger.LogCategory.STORE);
        try {
            UploadLogger.d("UploadStore", "加载现有待续传单元", UploadLogger.LogCategory.STORE);
            List<PendingUnit> list = loadPending();
            List<PendingUnit> out = new ArrayList<>();
            for (PendingUnit u : list) {
                if (!unitKey.equals(u.unitKey)) {
                    out.add(u);
                } else {
                    UploadLogger.d("UploadStore", "移除待续传单元: " + unitKey, UploadLogger.LogCategory.STORE);
                }
            }

            UploadLogger.d("UploadStore", "保存剩余待续传单元，数量: " + out.size(), UploadLogger.LogCategory.STORE);
            saveAll(out);

            UploadLogger.methodEnd("UploadStore", "remove", "成功: " + unitKey, UploadLogger.LogCategory.STORE);
        } catch (Exception e) {
            UploadLogger.e("UploadStore", "remove 异常", e, UploadLogger.LogCategory.STORE);
            UploadLogger.methodEnd("UploadStore", "remove", "异常: " + e.getMessage(), UploadLogger.LogCategory.STORE);
        }
    }

    /**
     * Replaces the stored value with the serialized collection; an empty collection stores "[]".
     * It takes no lock itself and is reached only through synchronized callers. units must be
     * non-null, since its size is read before the try block.
     */
    private static void saveAll(Collection<PendingUnit> units){
        UploadLogger.methodStart("UploadStore", "saveAll", UploadLogger.LogCategory.STORE);
        UploadLogger.params("UploadStore", "saveAll", "units=" + units.size(), UploadLogger.LogCategory.STORE);
        try {
            JSONArray arr = new JSONArray();
            for (PendingUnit u : units) {
                JSONObject obj = new JSONObject();
                obj.put("unitKey", u.unitKey);
                obj.put("retryCount", u.retryCount);
                arr.add(obj);
                UploadLogger.d("UploadStore", "添加单元到JSON: " + u.unitKey + ", 重试次数: " + u.retryCount, UploadLogger.LogCategory.STORE);
            }

            String jsonStr = arr.toJSONString();
            UploadLogger.d("UploadStore", "保存JSON到缓存: " + jsonStr, UploadLogger.LogCategory.STORE);
            LiteCache.putString(KEY_PENDING, jsonStr);

            UploadLogger.methodEnd("UploadStore", "saveAll", "成功: " + units.size() + "个单元", UploadLogger.LogCategory.STORE);
        } catch (Exception e) {
            UploadLogger.e("UploadStore", "saveAll 异常", e, UploadLogger.LogCategory.STORE);
            UploadLogger.methodEnd("UploadStore", "saveAll", "异常: " + e.getMessage(), UploadLogger.LogCategory.STORE);
        }
    }

    /**
     * Overwrites the stored list wholesale. Like addOrUpdate and remove, it takes the class lock.
     */
    public static synchronized void savePending(Collection<PendingUnit> units){
        saveAll(units);
    }

    /**
     * Plain mutable holder; loadPending returns new instances built from the parsed JSON each
     * call.
     */
    public static class PendingUnit{
        public String unitKey;
        public int retryCount;
    }
}
