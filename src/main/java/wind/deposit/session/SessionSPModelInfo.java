/*
 * Serializable data holder that pairs a list of key/value entries with a save time string.
 * toString renders the whole object, nested entries included, as JSON through fastjson.
 */
package wind.deposit.session;

import base.data.IData;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class SessionSPModelInfo implements IData, Serializable {

    /**
     * Ordered entries; null until setKvInfoList is called.
     */
    private List<KVInfo> kvInfoList;
    private String saveTime;

    public List<KVInfo> getKvInfoList() {
        return kvInfoList;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setKvInfoList(List<KVInfo> kvInfoList) {
        this.kvInfoList = kvInfoList;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    @Override
    public String toString() {
        // fastjson reads the public getters, so both fields and every entry's key, time and value
        // appear in the output.
        return JSON.toJSONString(this);
    }

    /**
     * One stored entry: a key, its value and a separate time string for that key, all plain
     * strings left null until set.
     */
    public static class KVInfo implements IData, Serializable {

        private String key;
        private String saveKeyTime;
        private String value;

        public String getKey() {
            return key;
        }

        public String getSaveKeyTime() {
            return saveKeyTime;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSaveKeyTime(String saveKeyTime) {
            this.saveKeyTime = saveKeyTime;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
