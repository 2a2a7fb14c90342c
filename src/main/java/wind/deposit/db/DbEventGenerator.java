/*
 * Static factories that build a DbEvent for a delete, insert or update. Each one fills in the
 * entity class, the table name resolved from that class by Reflect.getTableName, the action, the
 * payload or where map, and a flag. The flag is 1 for the insert and for the class-based forms,
 * and 2 for a list update. Delete-by-object leaves the flag at its default.
 */
package wind.deposit.db;

import java.util.List;
import java.util.Map;

import wind.deposit.db.util.Checker;
import wind.deposit.db.util.Reflect;

/**
 * 数据库事件处理工具类.<br>
 */

public class DbEventGenerator {

    /**
     * The object's own class gives both the class and the table, and the object itself becomes the
     * payload.
     */
    public static final DbEvent deleteEvent(Object data) {
        Checker.isNull("data is null.", data);

        DbEvent event = new DbEvent();
        event.table = Reflect.getTableName(data.getClass());
        event.clazz = data.getClass();
        event.action = DbEvent.Action.DELETE;
        event.data = data;

        return  event;
    }

    /**
     * The payload is a list of column maps for the given class, and only that list is
     * null-checked.
     */
    public static final DbEvent insertEvent(Class<?> clazz, List<Map<String, Object>> data) {
        Checker.isNull("data is null.", data);

        DbEvent event = new DbEvent();
        event.table = Reflect.getTableName(clazz);
        event.clazz = clazz;
        event.action = DbEvent.Action.INSERT;
        event.data = data;
        event.flag = 1;
        return event;
    }

    /**
     * When isList is true, data must be a non-empty List, and the class comes from its first
     * element. For example, a list of two Foo objects gives clazz Foo and flag 2 instead of the
     * List class. An empty list or a non-List value throws a RuntimeException.
     */
    public static final DbEvent updateEvent(Object data,final boolean isList) {
        Checker.isNull("data is null.", data);

        DbEvent event = new DbEvent();
        event.clazz = data.getClass();
        event.action = DbEvent.Action.UPDATE;
        event.data = data;
        if (isList) {
            if (data instanceof List && ((List)data).size() > 0) {
                event.clazz = ((List)data).get(0).getClass();
                event.flag = 2;
            } else {
                throw new RuntimeException("List is empty...");
            }
        }
        // The table is resolved after the isList branch, so it follows the element class chosen
        // there.
        event.table = Reflect.getTableName(event.clazz);
        return event;
    }

    /**
     * 删除数据.<br>
     * @param clazz
     * @param where
     */
    public static final DbEvent deleteEvent(Class<?> clazz, Map<String, Object> where) {
        // Rows are chosen by the where map, and no payload is set.
        Checker.isNull("clazz is null.", clazz);

        DbEvent event = new DbEvent();
        event.table = Reflect.getTableName(clazz);
        event.clazz = clazz;
        event.action = DbEvent.Action.DELETE;
        event.where = where;
        event.flag = 1;
        return event;
    }

    /**
     * 更新数据.<br>
     * @param clazz
     * @param data
     * @param where
     */
    public static final DbEvent updateEvent(Class<?> clazz, Map<String, Object> data,Map<String, Object> where) {
        // data holds the new column values and where selects the rows to update.
        Checker.isNull("clazz is null.", clazz);

        DbEvent event = new DbEvent();
        event.table = Reflect.getTableName(clazz);
        event.clazz = clazz;
        event.action = DbEvent.Action.UPDATE;
        event.where = where;
        event.data = data;
        event.flag = 1;
        return event;
    }
}
