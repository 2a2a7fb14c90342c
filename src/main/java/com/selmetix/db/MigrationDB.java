package com.selmetix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.Utils;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves rows of the old plain database into the current one: extract reads the named columns of
 * each table, export writes one table's rows as models through CommDao. Once every extracted table
 * is exported, the old database file is deleted, so the migration runs once.
 */
public class MigrationDB {

    private static volatile MigrationDB instance;

    private final Map<String, List<Map<String, String>>> extracted = new HashMap<>();
    private File oldDbFile;

    public static MigrationDB getInstance() {
        if (instance == null) {
            synchronized (MigrationDB.class) {
                if (instance == null) {
                    instance = new MigrationDB();
                }
            }
        }
        return instance;
    }

    /** A missing old database extracts nothing; a missing table or column skips that table. */
    public synchronized void extract(String oldDbName, Map<String, String[]> tables) {
        File file = Utils.getApp().getDatabasePath(oldDbName);
        if (!file.exists()) {
            return;
        }
        oldDbFile = file;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            for (Map.Entry<String, String[]> table : tables.entrySet()) {
                List<Map<String, String>> rows = new ArrayList<>();
                try (Cursor cursor = db.query(table.getKey(), table.getValue(), null, null, null, null, null)) {
                    while (cursor.moveToNext()) {
                        Map<String, String> row = new HashMap<>();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        rows.add(row);
                    }
                    extracted.put(table.getKey(), rows);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            db.close();
        }
    }

    /** Writes the extracted rows of table as cls models, by field name, keyed upserts. */
    public synchronized void export(String table, Class<? extends BaseOrmModel> cls) {
        List<Map<String, String>> rows = extracted.remove(table);
        if (rows != null && !rows.isEmpty()) {
            List<BaseOrmModel> models = new ArrayList<>();
            for (Map<String, String> row : rows) {
                try {
                    BaseOrmModel model = cls.newInstance();
                    for (Map.Entry<String, String> column : row.entrySet()) {
                        setField(model, column.getKey(), column.getValue());
                    }
                    models.add(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CommDao.getInstance().createOrUpdateAll(models, cls);
        }
        if (extracted.isEmpty() && oldDbFile != null) {
            SQLiteDatabase.deleteDatabase(oldDbFile);
            oldDbFile = null;
        }
    }

    private static void setField(Object model, String name, String value) throws IllegalAccessException {
        for (Class<?> c = model.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (value == null) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, Integer.valueOf(value));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, Long.valueOf(value));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, "1".equals(value) || Boolean.parseBoolean(value));
                } else {
                    field.set(model, value);
                }
                return;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
    }
}
