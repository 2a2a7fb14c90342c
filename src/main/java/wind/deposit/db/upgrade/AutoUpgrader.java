/*
 * Rebuilds a table during a database upgrade, guided by the Upgrade annotation on an entity class.
 * upgrade checks that the annotated database name matches DatabaseHelper.DB_NAME. When oldDbName
 * also matches, it drops the annotated table, recreates it from the class mapping and calls
 * saveOldData. saveOldData turns each row, given as a map from field name to string value, into a
 * new instance, using setFieldValue for type conversion. It then inserts all rows through CommDao
 * or WindDB, depending on whether the class is a BaseOrmModel.
 */
package wind.deposit.db.upgrade;

import android.text.TextUtils;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import android.database.sqlite.SQLiteDatabase;
import com.selmetix.db.CommDao;
import com.selmetix.db.DatabaseHelper;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wind.deposit.db.WindDB;
import wind.deposit.db.annotation.Upgrade;

public class AutoUpgrader {

    /**
     * Needs a no-argument constructor that newInstance can call. Its IllegalAccessException or
     * InstantiationException propagates and stops the whole save before anything is inserted. A
     * key with no matching declared field is printed and skipped, so that row's other fields are
     * still set.
     */
    private static void saveOldData(List<Map<String, String>> dataList, Class<?> clazz) throws
            IllegalAccessException, InstantiationException {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // Decided once for the class: BaseOrmModel classes go through CommDao.insertAll, and other
        // classes go through WindDB.insertBatch with null as the second argument.
        boolean isClassImplementedBaseModel = BaseOrmModel.class.isAssignableFrom(clazz);
        ArrayList<Object> modelList = new ArrayList<Object>();
        for (Map<String, String> map : dataList) {
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            Object tempModel = clazz.newInstance();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                try {
                    //处理成员变量
                    Field field = clazz.getDeclaredField(entry.getKey());
                    if (field != null) {
                        field.setAccessible(true);
                        setFieldValue(field, tempModel, entry.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            modelList.add(tempModel);
        }
        if (isClassImplementedBaseModel) {
            // Copies into a typed list because insertAll takes BaseOrmModel elements; each cast
            // holds, since every object was created from clazz.
            ArrayList<BaseOrmModel> ormModels = new ArrayList<>();
            @SuppressWarnings("rawtypes") Iterator iterator = modelList.iterator();
            while (iterator.hasNext()) {
                BaseOrmModel baseOrmModel = (BaseOrmModel) iterator.next();
                ormModels.add(baseOrmModel);
            }
            CommDao.getInstance().insertAll(ormModels, clazz);
        } else {
            WindDB.getInstance().insertBatch(modelList, null);
        }
    }

    /**
     * Converts the stored string to the field's type. The checks use isAssignableFrom, so the
     * String branch also matches Object or CharSequence fields. Example: "42" into an int field
     * sets 42, while "4x" prints a NumberFormatException and leaves the field at its default.
     * Types outside the listed ones, such as dates, are left untouched.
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
                // Only the exact string "1" counts as true; "true", "0", null or anything else
                // sets false.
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

    public static void upgrade(Class<?> clazz, SQLiteDatabase db, ConnectionSource cs, String oldDbName, String oldTableName,
                               List<Map<String, String>> dataList) {
        Upgrade upgrade = clazz.getAnnotation(Upgrade.class);
        if (upgrade == null) {
            return;
        }
        String db_config = upgrade.db();
        String table_config = upgrade.table();
        // Throws when the annotation's db is empty, DatabaseHelper.DB_NAME is empty, or the two
        // differ, so a misconfigured class stops the upgrade.
        if (TextUtils.isEmpty(db_config)
                || TextUtils.isEmpty(DatabaseHelper.DB_NAME)
                || !db_config.equals(DatabaseHelper.DB_NAME)) {
            throw new RuntimeException("database update config is error,check your module : " + clazz.getSimpleName());
        }else{
            // Acts only when upgrading from the current database name; any other oldDbName leaves
            // the table untouched.
            if (DatabaseHelper.DB_NAME.equals(oldDbName)) {
                try {
                    // Built from the annotation's table value. The drop fails if that table does
                    // not exist, and the catch then rethrows.
                    String sql = "drop table " + table_config;
                    db.execSQL(sql);
                    // Created after the drop so the table follows the current class mapping. A
                    // failure here is rethrown, leaving the table dropped and no data reinserted.
                    TableUtils.createTableIfNotExists(cs, clazz);
                    saveOldData(dataList, clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Wraps any failure with the class name and the original cause, so the caller
                    // sees which module failed.
                    throw new RuntimeException("database upgrade failed for module : " + clazz.getSimpleName(), e);
                }
            }
        }
    }
}
