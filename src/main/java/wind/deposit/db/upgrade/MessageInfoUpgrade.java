/*
 * Upgrader tied to the MessageInfo table t_message. When the old table name is t_message, upgrade
 * drops that table, recreates it from the MessageInfo mapping and reinserts the saved rows.
 * saveOldData turns each row map of field name to string into a MessageInfo, using setFieldValue
 * for type conversion, and inserts them all with CommDao.insertAll. The row-to-object steps follow
 * the same rules as AutoUpgrader's generic version.
 */
package wind.deposit.db.upgrade;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import android.database.sqlite.SQLiteDatabase;
import com.selmetix.db.CommDao;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wind.deposit.db.DataUpgrader;
import wind.deposit.db.annotation.Upgrade;
import wind.deposit.push.model.MessageInfo;

/**
 * Names the target database and table; the methods below hard-code t_message rather than reading
 * these values.
 */
@Upgrade(db = "db_name", table = "t_message")
public class MessageInfoUpgrade implements DataUpgrader {
    /**
     * A null or empty dataList inserts nothing, which leaves the recreated table empty. Keys
     * without a matching MessageInfo field are printed and skipped one entry at a time, so the
     * rest of the row is still copied.
     */
    private void saveOldData(List<Map<String, String>> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        ArrayList<BaseOrmModel> messageList = new ArrayList<BaseOrmModel>();
        for (Map<String, String> map : dataList) {
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            MessageInfo messageInfo = new MessageInfo();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                try {
                    //处理成员变量
                    Field field = MessageInfo.class.getDeclaredField(entry.getKey());
                    if (field != null) {
                        field.setAccessible(true);
                        setFieldValue(field, messageInfo, entry.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            messageList.add(messageInfo);
        }
        // All rows are inserted in a single insertAll call, after every row has been built.
        CommDao.getInstance().insertAll(messageList, MessageInfo.class);
    }

    /**
     * Maps the string to the field's type: "15" into a long field sets 15, an unparsable number
     * prints the error and keeps the default, and a boolean is true only for "1". Fields of other
     * types, such as dates, are not set.
     */
    private static void setFieldValue(Field temField, Object tempModel, String valueStr) throws Exception {
        Class<?> clazz = temField.getType();
        if (clazz.isAssignableFrom(String.class)) {
            temField.set(tempModel, valueStr);
        } else if (clazz.isAssignableFrom(int.class) || clazz.isAssignableFrom(Integer.class)) {
            try {
                temField.set(tempModel, Integer.parseInt(valueStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clazz.isAssignableFrom(short.class) || clazz.isAssignableFrom(Short.class)) {
            try {
                temField.set(tempModel, Short.parseShort(valueStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clazz.isAssignableFrom(long.class) || clazz.isAssignableFrom(Long.class)) {
            try {
                temField.set(tempModel, Long.parseLong(valueStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clazz.isAssignableFrom(double.class) || clazz.isAssignableFrom(Double.class)) {
            try {
                temField.set(tempModel, Double.parseDouble(valueStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clazz.isAssignableFrom(byte.class) || clazz.isAssignableFrom(Byte.class)) {
            try {
                temField.set(tempModel, Byte.parseByte(valueStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clazz.isAssignableFrom(float.class) || clazz.isAssignableFrom(Float.class)) {
            try {
                temField.set(tempModel, Float.parseFloat(valueStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clazz.isAssignableFrom(Boolean.class) || clazz.isAssignableFrom(boolean.class)) {
            try {
                if ("1".equals(valueStr)) {
                    temField.set(tempModel, true);
                } else {
                    temField.set(tempModel, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void upgrade(SQLiteDatabase db, ConnectionSource cs, String oldDbName, String oldTableName, List<Map<String, String>> dataList) {
        // The match is exact and case-sensitive; any other table name makes this call do nothing.
        if ("t_message".equals(oldTableName)) {
            try {
                // The drop must come before createTableIfNotExists, or the existing table would be
                // kept with its old columns. Any exception in these steps is printed and passed
                // on to the caller.
                String sql = "drop table t_message";
                db.execSQL(sql);
                TableUtils.createTableIfNotExists(cs, MessageInfo.class);
                saveOldData(dataList);
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown unchecked, with the original exception as its cause, so the failure
                // reaches the caller.
                throw new RuntimeException(e);
            }
        }

    }
}
