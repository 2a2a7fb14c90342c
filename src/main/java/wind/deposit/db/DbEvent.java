/*
 * Carries one database operation as plain data: the action, target table and entity class, a
 * column-to-value where map, a payload, an integer flag, and a private map of arbitrary
 * attributes.
 */
package wind.deposit.db;

import com.selmetix.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作事件.<br>
 */

public class DbEvent  {
    // 操作动作
    public Action action;
    public String db = DatabaseHelper.DB_NAME;
    // 数据表表名
    public String table;
    // 数据表对应的实体类
    public Class<?> clazz;
    /**
     * Defaults to an empty map, so an event built without a where clause still has a non-null map.
     */
    public Map<String, Object> where = new HashMap<>();
    /**
     * Defaults to an empty list, and builders replace it with an entity, a list of entities or a
     * column map.
     */
    public Object data = new ArrayList<>();
    public int flag;
    private Map<Object, Object> attrs = new HashMap<>();

    public Object attr(final Object key) {
        return attrs.get(key);
    }
    public void attr(final Object key, final Object value) {
        attrs.put(key, value);
    }

    /**
     * 数据库操作动作类型.<br>
     * INSERT 数据写入.<br>
     * DELETE 数据删除.<br>
     * UPDATE 数据更新.<br>
     */
    public enum Action {
        INSERT,DELETE,UPDATE;
    }
}
