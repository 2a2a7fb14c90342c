/*
 * Runs read-only lookups through ORMLite DAOs taken from WindDbHelper: row counts, MAX/MIN/SUM
 * aggregates, entity lists with optional ordering and limit, and raw SQL through an Android
 * Cursor. Most methods turn a condition map into column = value tests joined by AND. Each method
 * hands its result to an optional WindDB.Callback and also returns it. A SQLException is printed
 * and swallowed: count then yields -1 and the other DAO methods yield null. The sql method does
 * not catch errors.
 */
package wind.deposit.db;

import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DbQuery {
    /**
     * Supplies both the DAOs and the writable database; it is set once in the constructor.
     */
    private WindDbHelper mHelper;

    public DbQuery(WindDbHelper helper) {
        this.mHelper = helper;
    }

    /**
     * A null callback is skipped, and failure values such as null or -1 are passed on unchanged.
     */
    private void callback(WindDB.Callback callback, Object result) {
        if (null != callback) {
            callback.onResult(result);
        }
    }

    /**
     * 查询指定表的总记录条数
     * @param condition
     * @param callback
     * @return
     */
    public <T, ID> long count(Class<T> clazz, Map<String, Object> condition, WindDB.Callback callback) {
        // Stays -1 when the DAO or the count fails, so an error can be told apart from an empty
        // match, which gives 0.
        long result = -1;
        try {
            Dao<T, ID> dao = mHelper.getDao(clazz);
            QueryBuilder<T, ID> builder = dao.queryBuilder();

            // Each entry adds column = value, and and() goes only between entries. With two
            // entries, i is 1 and then 2 against size 2, so exactly one and() is added. A null or
            // empty map applies no filter. The max, min, sum and ordered query methods build their
            // filter the same way.
            if (condition != null && condition.size() > 0) {
                int size = condition.size(),i = 1;
                Where<T, ID> where = builder.where();
                Iterator<Map.Entry<String, Object>> iter = condition.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    where.eq(entry.getKey(), entry.getValue());

                    if (i++ < size) {
                        where.and();
                    }
                }
            }

            // Counts only the rows that match the filter built above.
            result = builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        callback(callback, result);
        return result;
    }

    /**
     * 查询指定字段的最大值.<br>
     * @param table
     * @param columns
     * @param condition
     * @param callback
     * @return 以Map作为返回结果，指定的字段作为Key，该字段的最大值作为Value.<br>
     */
    public <T, ID> Map<String, Object> max(Class<T> table, String[] columns, Map<String, Object> condition, WindDB.Callback callback) {
        // Stays an empty map on success paths and is replaced by null only when a SQLException is
        // caught.
        Map<String, Object> ret = new HashMap<>();

        try {
            Dao<T, ID> dao = mHelper.getDao(table);
            QueryBuilder<T, ID> builder = dao.queryBuilder();

            if (condition != null && condition.size() > 0) {
                int size = condition.size(),i = 1;
                Where<T, ID> where = builder.where();
                Iterator<Map.Entry<String, Object>> iter = condition.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    where.eq(entry.getKey(), entry.getValue());

                    if (i++ < size) {
                        where.and();
                    }
                }
            }

            // Adds one raw MAX(column) select per column in array order, so each result position
            // matches columns[i].
            for (String s : columns) {
                builder.selectRaw("MAX(" + s + ")");
            }

            // The aggregate row is read as strings, and the strings are stored as they are. For
            // example, columns {"price"} can give {"price" -> "42"}.
            String[] result =  builder.queryRaw().getFirstResult();
            // This RuntimeException is not a SQLException, so it escapes the catch, reaches the
            // caller and skips the callback.
            if (result.length != columns.length) {
                throw new RuntimeException("Result and columns dismatch.");
            }

            for (int i=0;i<result.length;i++) {
                ret.put(columns[i], result[i]);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            ret = null;
        }
        callback(callback, ret);
        return ret;
    }

    /**
     * 查询指定字段的最小值.<br>
     * @param table
     * @param columns
     * @param condition
     * @param callback
     * @return 以Map作为返回结果，指定的字段作为Key，该字段的最小值作为Value.<br>
     */
    public <T, ID> Map<String, Object> min(Class<T> table, String[] columns, Map<String, Object> condition, WindDB.Callback callback) {
        // Works like max but selects MIN(column), with the same filter, key order, mismatch check
        // and null-on-SQLException result.
        Map<String, Object> ret = new HashMap<>();

        try {
            Dao<T, ID> dao = mHelper.getDao(table);
            QueryBuilder<T, ID> builder = dao.queryBuilder();

            if (condition != null && condition.size() > 0) {
                int size = condition.size(),i = 1;
                Where<T, ID> where = builder.where();
                Iterator<Map.Entry<String, Object>> iter = condition.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    where.eq(entry.getKey(), entry.getValue());

                    if (i++ < size) {
                        where.and();
                    }
                }
            }

            for (String s : columns) {
                builder.selectRaw("MIN(" + s + ")");
            }

            String[] result =  builder.queryRaw().getFirstResult();
            if (result.length != columns.length) {
                throw new RuntimeException("Result and columns dismatch.");
            }

            for (int i=0;i<result.length;i++) {
                ret.put(columns[i], result[i]);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            ret = null;
        }
        callback(callback, ret);
        return ret;
    }

    /**
     * A non-empty condition is matched field by field with queryForFieldValuesArgs, which passes
     * the values as arguments. Otherwise every row of the table is loaded.
     */
    public <T, ID> List<T> query(Class<T> table, Map<String, Object> condition, WindDB.Callback callback) {
        List<T> ret = null;
        try {
            Dao<T, ID> dao = mHelper.getDao(table);
            if (condition != null && condition.size() > 0) {
                ret = dao.queryForFieldValuesArgs(condition);
            } else {
                ret = dao.queryForAll();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ret = null;
        }
        callback(callback, ret);
        return ret;
    }

    /**
     * 直接执行数据库查询
     * @param sql
     * @param params
     * @param callback
     * @return 返回表中的字段以及对应的Text值，key为字段名称，value为字段的Text值
     */
    public List<Map<String, String>> sql(final String sql, final String[] params, WindDB.Callback callback) {
        // Runs on the writable database, and params fill the ? placeholders in order. SQL errors
        // are not caught here, so they reach the caller.
        Cursor cursor = mHelper.getWritableDatabase().rawQuery(sql, params);
        int count = cursor.getColumnCount();
        // Created only when the first row arrives, so a query with no rows returns null rather
        // than an empty list.
        List<Map<String, String>> ret = null;

        while (cursor.moveToNext()) {
            if (ret == null) {
                ret = new ArrayList<>();
            }

            Map<String, String> map = new HashMap<>();
            for (int i=0;i<count;i++) {
                // Every column is read as text under its column name. If two selected columns
                // share a name, the later one overwrites the earlier in that row's map.
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            ret.add(map);
        }
        // Closed only after every row has been copied into maps.
        cursor.close();

        callback(callback, ret);
        return ret;
    }

    /**
     * 查询指定字段的累加值.<br>
     * @param table
     * @param columns
     * @param condition
     * @param callback
     * @return 只能用在数值类型字段上面，否则抛出异常,字段名作为Map的key,结果作为Value返回.<br>
     */
    public <T, ID> Map<String, Long> sum(Class<T> table, String[] columns, Map<String, Object> condition, WindDB.Callback callback) {
        // Values come back as Long, unlike max and min, which keep strings.
        Map<String, Long> ret = new HashMap<>();

        try {
            Dao<T, ID> dao = mHelper.getDao(table);
            QueryBuilder<T, ID> builder = dao.queryBuilder();

            if (condition != null && condition.size() > 0) {
                int size = condition.size(),i = 1;
                Where<T, ID> where = builder.where();
                Iterator<Map.Entry<String, Object>> iter = condition.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    where.eq(entry.getKey(), entry.getValue());

                    if (i++ < size) {
                        where.and();
                    }
                }
            }

            for (String s : columns) {
                // SUM results are parsed as long. A NULL sum, for example when no row matches, is
                // read as 0; a fractional sum fails to parse and the callback then receives null.
                builder.selectRaw("SUM(" + s + ")");
            }

            String[] result = builder.queryRaw().getFirstResult();
            if (result.length != columns.length) {
                throw new RuntimeException("Result and columns dismatch.");
            }

            for (int i=0;i<result.length;i++) {
                ret.put(columns[i], result[i] == null ? 0L : Long.parseLong(result[i]));
            }

        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            ret = null;
        }
        callback(callback, ret);
        return ret;
    }

    /**
     * orderBy is added as a raw ORDER BY clause, for example "lastLoginTime DESC".
     */
    public <T, ID> List<T> query(Class<T> table, Map<String, Object> condition, String orderBy, WindDB.Callback callback) {
        List<T> ret = null;
        try {
            Dao<T, ID> dao = mHelper.getDao(table);
            QueryBuilder<T, ID> builder = dao.queryBuilder();
            if (condition != null && condition.size() > 0) {
                int size = condition.size(),i = 1;
                Where<T, ID> where = builder.where();
                Iterator<Map.Entry<String, Object>> iter = condition.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    where.eq(entry.getKey(), entry.getValue());

                    if (i++ < size) {
                        where.and();
                    }
                }
            }

            builder.orderByRaw(orderBy);
            ret = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            ret = null;
        }
        callback(callback, ret);
        return ret;
    }

    public <T, ID> List<T> query(Class<T> table, Map<String, Object> condition, String orderBy, long limit, WindDB.Callback callback) {
        List<T> ret = null;
        try {
            Dao<T, ID> dao = mHelper.getDao(table);
            QueryBuilder<T, ID> builder = dao.queryBuilder();
            if (condition != null && condition.size() > 0) {
                int size = condition.size(),i = 1;
                Where<T, ID> where = builder.where();
                Iterator<Map.Entry<String, Object>> iter = condition.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    where.eq(entry.getKey(), entry.getValue());

                    if (i++ < size) {
                        where.and();
                    }
                }
            }

            // Caps the number of returned rows; with the raw ordering, the first limit rows of
            // that order are returned.
            builder.limit(limit);
            builder.orderByRaw(orderBy);
            ret = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            ret = null;
        }
        callback(callback, ret);
        return ret;
    }
}
