/*
 * Manages the app's SQLite schema through ORMLite: on creation it builds every table named in a
 * raw config file, and on a version change it creates any new tables and then steps through
 * versions one at a time. A marker in shared preferences, keyed by the current schema version,
 * records that an upgrade has finished so it is not run again. Config files are read line by line
 * into class names, which are loaded by reflection. Old rows can be cached as string maps and
 * handed to an automatic upgrader or to the table class itself as a DataUpgrader.
 */
package wind.deposit.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import android.database.sqlite.SQLiteDatabase;
import com.selmetix.db.DatabaseHelper;
import com.selmetix.log.log1.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wind.deposit.R;
import wind.deposit.db.annotation.Upgrade;
import wind.deposit.db.migrate.EncryptDbMigrateHelper;
import wind.deposit.db.upgrade.AutoUpgrader;
import wind.deposit.db.util.Reflect;

/**
 * 数据库管理类
 */
public class WindDbHelper extends DatabaseHelper {

    private Context mContext;
    private SharedPreferences mPref;
    /**
     * Set to true only in onUpgrade and never reset, so it lasts for the life of this helper
     * object.
     */
    private boolean isAutoUpgrade = false;

    public WindDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        // This preferences file holds the upgrade-done marker checked by shouldUpgrade and written
        // by doneUpgrade.
        mPref = mContext.getSharedPreferences("WIND_MONEY", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        super.onCreate(sqLiteDatabase, connectionSource);
        // If onCreate runs during an upgrade, table creation is skipped here because process
        // creates the tables instead.
        if (!isAutoUpgrade) {
            initTables(connectionSource);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // 升级流程中由process负责建表，onCreate中不再重复建表
        isAutoUpgrade = true;
        super.onUpgrade(database, connectionSource, oldVersion, newVersion);
        process(database, connectionSource, oldVersion, newVersion);
    }

    /**
     * 创建基础表格
     *
     * @param connectionSource
     */
    private void initTables(ConnectionSource connectionSource) {
        try {
            List<Class<?>> tables = getInitTables(null);
            for (Class<?> table : tables) {
                // Because this only creates missing tables, calling it again on an existing
                // database leaves existing tables alone, which lets process reuse it.
                TableUtils.createTableIfNotExists(connectionSource, table);
                LogHelper.i("DB_HELPER", "Create table with " + table.getName());
            }
            // The migration runs only after every table has been created; a SQLException on any
            // table stops the loop and skips the migration too.
            EncryptDbMigrateHelper.migrateDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测并执行升级
     * 升级目前分为自动升级和手动升级
     *
     * @param database
     * @param connectionSource
     * @param oldVersion
     * @param newVersion
     */
    public void process(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // 先确保所有新建的表格都已创建
        initTables(connectionSource);
        // 判断表格是否需要升级
        if (!shouldUpgrade(oldVersion, newVersion)) {
            // The marker is not written on this path, so a later call with a higher newVersion is
            // still checked.
            return;
        }
        // 递进升级数据库
        while (oldVersion < newVersion) {
            // Each step gets the version it starts from: old 1 and new 3 calls this with 1 and
            // then 2.
            upgradeProgressive(database, connectionSource, oldVersion);
            oldVersion++;
        }
        // Written only after every step has run, so an exception in a step leaves the marker
        // unset.
        doneUpgrade();
    }


    /**
     * 逐级递进升级。比如从version1 -> version2,需要通过该方法给出升级委托
     *
     * @param database
     * @param connectionSource
     * @param oldVersion
     */
    private void upgradeProgressive(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion) {
    }

    /**
     * 自动升级预留的方法
     */
    private void autoUpgrade(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Old rows are read into memory before the Upgrade annotation is checked, so classes
        // without it still cost one query.
        List<Class<?>> tables = getUpgradeClass(null);
        // 遍历升级列表，分别进行升级
        for (Class<?> table : tables) {
            // 取出原来的表名and列名
            String[] tableColumnInfo = Reflect.getUpgradeInfo(table);
            // 根据表名以及列信息，从SqliteDatabase处获取原来的游标
            List<Map<String, String>> cacheData = queryForOldData(database, tableColumnInfo[0], tableColumnInfo[1]);
            try {
                // 执行升级
                Upgrade upgrade = table.getAnnotation(Upgrade.class);
                if (upgrade == null) {
                    continue;
                }
                if (upgrade.isAutoUpgrade()) {
                    // 自动升级
                    AutoUpgrader.upgrade(table, database, connectionSource, tableColumnInfo[0],
                            tableColumnInfo[1], cacheData);
                } else {
                    // 手动升级
                    DataUpgrader upgrader = (DataUpgrader) table.newInstance();
                    upgrader.upgrade(database, connectionSource, tableColumnInfo[0],
                            tableColumnInfo[1], cacheData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void autoUpgrade(SQLiteDatabase database, Class<?> table, ConnectionSource connectionSource) {
        // 取出原来的表名and列名
        String[] tableColumnInfo = Reflect.getUpgradeInfo(table);
        // 根据表名以及列信息，从SqliteDatabase处获取原来的游标
        List<Map<String, String>> cacheData = queryForOldData(database, tableColumnInfo[0], tableColumnInfo[1]);
        try {
            // 执行升级
            Upgrade upgrade = table.getAnnotation(Upgrade.class);
            if (upgrade == null) {
                return;
            }
            if (upgrade.isAutoUpgrade()) {
                // 自动升级
                AutoUpgrader.upgrade(table, database, connectionSource, tableColumnInfo[0],
                        tableColumnInfo[1], cacheData);
            } else {
                // 手动升级
                DataUpgrader upgrader = (DataUpgrader) table.newInstance();
                upgrader.upgrade(database, connectionSource, tableColumnInfo[0],
                        tableColumnInfo[1], cacheData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测是否需要升级，即返回true
     * <p>
     * 两个条件:
     * 1. 当前数据库版本尚未记录为升级完成
     * 2. 新版本高于旧版本
     * </p>
     *
     * @param oldVersion 旧的数据库版本
     * @param newVersion 新版本
     * @return boolean
     */
    private boolean shouldUpgrade(int oldVersion, int newVersion) {
        // The key is the schema version as text. With DB_VERSION 5 it is "5", so once doneUpgrade
        // has stored "5", no later call upgrades until the version changes.
        boolean upgraded = mPref.contains("" + DB_VERSION);
        return !upgraded && newVersion > oldVersion;
    }

    /**
     * 读取配置文件
     *
     * @return List<String>
     */
    private List<String> readConfigFile(int resId, String symbol) {
        // 如果符号位空，则使用#为注释符号
        if (symbol == null || symbol.length() == 0) {
            symbol = "#";
        }

        BufferedReader reader = null;
        List<String> lists = new ArrayList<String>();
        try {
            Resources res = mContext.getResources();
            // A missing resource id makes Resources throw an unchecked NotFoundException, which
            // the catches below do not handle.
            InputStream initIn = res.openRawResource(resId);
            reader = new BufferedReader(new InputStreamReader(initIn, "UTF-8"));
            String tableName;
            while ((tableName = reader.readLine()) != null) {
                // Lines are not trimmed, so a line of spaces or an indented comment is kept and
                // will later fail to load as a class.
                if (tableName.length() != 0 && !tableName.startsWith(symbol)) {
                    lists.add(tableName);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // On a read error, the lines collected so far are still returned.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return lists;
    }

    /**
     * 读取初始化表格名
     *
     * @return List<String>
     */
    private List<Class<?>> getInitTables(String symbol) {
        List<Class<?>> tables = new ArrayList<Class<?>>();
        List<String> fileLists = readConfigFile(R.raw.db_init, symbol);

        for (String item : fileLists) {
            try {
                // Each line must be a fully qualified class name; unknown names are logged and
                // skipped, so the result can be shorter than the file.
                Class<?> clazz = Class.forName(item);
                tables.add(clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return tables;
    }

    /**
     * 读取需要升级的表格名
     *
     * @param symbol 忽略字符
     * @return List<String>
     */
    private List<Class<?>> getUpgradeClass(String symbol) {
        List<Class<?>> tables = new ArrayList<Class<?>>();
        List<String> fileLists = readConfigFile(R.raw.db_upgrade, symbol);

        for (String item : fileLists) {
            try {
                Class<?> clazz = Class.forName(item);
                tables.add(clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return tables;
    }

    /**
     * 读取配置好的需要升级的表格名
     *
     * @param symbol 忽略字符
     * @return List<String>
     */
    private List<Class<? extends DataUpgrader>> getUpgradeTables(String symbol) {
        List<Class<? extends DataUpgrader>> upgradeTables =
                new ArrayList<Class<? extends DataUpgrader>>();
        List<String> fileLists = readConfigFile(R.raw.db_upgrade, symbol);

        for (String item : fileLists) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends DataUpgrader> clazz =
                        (Class<? extends DataUpgrader>) Class.forName(item);
                upgradeTables.add(clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return upgradeTables;
    }

    /**
     * 获取旧版本的数据
     *
     * @param database
     * @param tableName
     * @param columns
     */
    private List<Map<String, String>> queryForOldData(SQLiteDatabase database, String tableName,
                                                      String columns) {
        List<Map<String, String>> cacheData = new ArrayList<Map<String, String>>();

        Cursor cursor = null;
        try {
            // 从升级信息的第二项对应的表中读取旧数据
            cursor = database.query(columns, null, null, null, null, null, null);
            // 新建map并将数据存放到map中
            int length = cursor.getColumnCount();
            // Each row becomes its own map from column name to text, with cursor.getString
            // converting the value; all rows stay in memory at once.
            while (cursor.moveToNext()) {
                Map<String, String> oldData = new HashMap<String, String>();
                for (int i = 0; i < length; i++) {
                    // columnName:data
                    oldData.put(cursor.getColumnName(i), cursor.getString(i));
                }

                // 将一行数据存放到缓存列表
                cacheData.add(oldData);
            }
        } catch (Exception e) {
            // On any failure the rows read before the error are returned, which may be an empty
            // list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cacheData;
    }

    /**
     * 升级完成保存状态
     */
    @SuppressLint("CommitPrefEdits")
    private void doneUpgrade() {
        SharedPreferences.Editor editor = mPref.edit();
        // Clearing first removes every other key in this preferences file, so only the current
        // version's marker is left.
        editor.clear();
        editor.putBoolean(DB_VERSION + "", true);
        // commit writes synchronously, so the marker is saved before process returns.
        editor.commit();
    }
}
