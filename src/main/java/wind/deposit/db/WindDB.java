package wind.deposit.db;

import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import wind.deposit.FundApplication;
import wind.deposit.db.impl.DefaultDataPipeline;
import wind.deposit.db.processor.PrimaryKeyProcessor;
import wind.deposit.db.util.Checker;
import wind.deposit.db.util.Reflect;

/**
 * 数据库操作
 */
@Deprecated
public final class WindDB {
    private static final String TAG = "WindDB";
    private static volatile WindDB instance;
    private WindDbHelper mHelper;
    private ExecutorService mThreads;
    private DataPipeline mPipeline;
    private Callback mDefaultCallback;
    /**
     * Starts as true: calls made without a callback run on the caller's thread and return the
     * pipeline result until sync(false, cb) is called.
     */
    private boolean mSync = true;
    private DbQuery mQuery;

    private WindDB() {
        // OpenHelperManager counts this getHelper call; close() releases it.
        mHelper = OpenHelperManager.getHelper(FundApplication.context, WindDbHelper.class);
        mThreads = Executors.newCachedThreadPool();
        mQuery = new DbQuery(mHelper);
        initPipeline();
    }

    public static WindDB getInstance() {
        if (instance == null) {
            synchronized (WindDB.class) {
                if (instance == null) {
                    instance = new WindDB();
                }
            }
        }
        return instance;
    }

    private void initPipeline() {
        mPipeline = new DefaultDataPipeline(mHelper);
        // 主键处理器放在管线最前面
        mPipeline.addFirst(PrimaryKeyProcessor.class.getSimpleName(), new PrimaryKeyProcessor());
    }

    /**
     * Synchronous calls return whatever fire returns. Asynchronous calls put the callback on the
     * event, queue fire on the cached pool and return -1 at once, so their return value carries no
     * result.
     */
    private int process(final DbEvent event, boolean sync, Callback callback) {
        event.attr("sync", sync);
        if (sync) {
            return mPipeline.fire(event);
        } else {
            event.attr("callback", callback);
            mThreads.submit(new Runnable() {
                @Override
                public void run() {
                    mPipeline.fire(event);
                }
            });
        }
        return -1;
    }

    /**
     * 清空表格数据<br>
     * 注意：这是危险操作，请谨慎使用
     *
     * @param clazz
     */
    public void clearTable(Class<?> clazz) {
        // Deletes every row directly, without the pipeline. A null or empty table name makes this
        // a no-op.
        String tableName = Reflect.getTableName(clazz);
        if (!TextUtils.isEmpty(tableName)) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("DELETE FROM " + tableName);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 关闭数据库，让全局数据库Helper重新初始化
     */
    public void close() {
        // Releases the reference taken in the constructor, then closes the helper this instance
        // still holds if it is still open, and lets getInstance() build a new instance.
        synchronized (WindDB.class) {
            OpenHelperManager.releaseHelper();
            if (mHelper.isOpen()) {
                mHelper.close();
            }
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * 查询符合条件的数据总数
     *
     * @param clazz 表格对应的实体类，不能为null
     * @param where 查询条件 (key为字段名，要过滤的字段的注解必须要标上 BindColumn() 并且 unique = true)<br>
     *              支持的数据类型：int、String、boolean、short、float、double、long，如果条件为null则查询全部数据<br>
     *              注意：查询条件的字段都是 AND 类型，如果要 OR 的话只能再额外调用
     * @param cb    查询回调(在线程中执行的回调)
     */
    public <T> long count(Class<T> clazz, Map<String, Object> where, Callback cb) {
        // Queries go straight to DbQuery and bypass the pipeline, so sync() has no effect on them.
        return mQuery.count(clazz, where, cb);
    }

    /**
     * 删除对象对应的数据
     *
     * @param obj
     * @param cb
     */
    public int delete(Object obj, Callback cb) {
        Checker.isNull("obj is null.", obj);

        // Without a callback the mode follows mSync and the default callback. Passing a callback
        // always forces asynchronous execution whatever mSync is, and the return value is then -1.
        return cb == null ? process(DbEventGenerator.deleteEvent(obj), mSync, mDefaultCallback) :
                process(DbEventGenerator.deleteEvent(obj), false, cb);
    }

    public WindDbHelper getHelper() {
        return mHelper;
    }

    public int insert(Object obj, Callback cb) {
        // Insert and update build the same event; the flag false here differs from the true passed
        // by insertBatch.
        return update(obj, false, cb);
    }

    public int insertBatch(List<?> objs, Callback cb) {
        Checker.isNull("data is null.", objs);

        // An empty list returns 0 without building an event; otherwise the whole list goes through
        // as one object with the flag true.
        return objs.size() <= 0 ? 0 : update(objs, true, cb);
    }

    /**
     * 查询符合条件数据中某个字段的最大值
     *
     * @param clazz     表格对应的实体类，不能为null
     * @param fields    以上述where为前提，需要查询最大值的字段名，不能为空(字段注解的bindType必须为int且unique为true)
     * @param where     查询条件，见上述count方法的where说明
     * @param callback  查询回调(在线程中执行的回调)
     */
    public <T> Map<String, Object> max(Class<T> clazz, String[] fields, Map<String, Object> where, Callback callback) {
        return mQuery.max(clazz, fields, where, callback);
    }

    /**
     * 查询符合条件数据中某个字段的最小值
     *
     * @param clazz     表格对应的实体类，不能为null
     * @param fields    以上述where为前提，需要查询最小值的字段名，不能为空(字段注解的bindType必须为int且unique为true)
     * @param where     查询条件，见上述count方法的where说明
     * @param callback  查询回调(在线程中执行的回调)
     */
    public <T> Map<String, Object> min(Class<T> clazz, String[] fields, Map<String, Object> where, Callback callback) {
        return mQuery.min(clazz, fields, where, callback);
    }

    public DataPipeline pipeline() {
        return mPipeline;
    }

    /**
     * 查询符合条件的数据
     *
     * @param clazz 表格对应的实体类，不能为null
     * @param where 查询条件 (key为字段名，要过滤的字段的注解必须要标上 BindColumn() 并且 unique = true)<br>
     *              支持的数据类型：int、String、boolean、short、float、double、long，如果条件为null则查询全部数据<br>
     *              注意：查询条件的字段都是 AND 类型，如果要 OR 的话只能再额外调用
     * @param cb    查询回调(在线程中执行的回调)
     */
    public <T> List<T> query(Class<T> clazz, Map<String, Object> where, Callback cb) {
        return mQuery.query(clazz, where, cb);
    }

    /**
     * 聚合函数,查询某数据库某字段的总和
     *
     * @param clazz     表格对应的实体类，不能为null
     * @param fields    要聚合的字段名(字段注解的bindType必须为int且unique为true)
     * @param where     查询条件   (key为字段名,默认是AND类型)(字段注解的bindType必须为int、long或float)
     * @param callback  查询回调(在线程中执行的回调)
     */
    public <T> Map<String, Long> sum(Class<T> clazz, String[] fields, Map<String, Object> where, Callback callback) {
        return mQuery.sum(clazz, fields, where, callback);
    }

    /**
     * 设置数据库操作是否为同步
     *
     * @param sync
     * @param defaultCb 在异步方式时提供默认的异步回调(每次操作回调都不同时可以不设置)
     */
    public void sync(boolean sync, Callback defaultCb) {
        // Switching to async requires a default callback so that callback-less calls still have
        // one; switching back to sync drops it.
        mSync = sync;
        if (sync) {
            mDefaultCallback = null;
        } else {
            Checker.isNull("defaultCallback is null.", defaultCb);

            mDefaultCallback = defaultCb;
        }
    }

    public int update(Object obj, Callback cb) {
        return update(obj, false, cb);
    }

    /**
     * 不论表格里有没有相同记录，都是直接添加
     *
     * @param obj
     * @param where 更新条件(一般为判断主键相关的条件) (key为字段名,默认是AND类型)(字段注解的bindType必须为int、long或float)
     * @param cb
     */
    public int insert(Object obj, Map<String, Object> where, Callback cb) {
        // A null or empty where falls back to the plain insert.
        if (where == null || where.size() == 0) {
            return insert(obj, cb);
        }
        return update(obj, false, where, cb);
    }

    /**
     * 查询符合条件的数据
     *
     * @param clazz 表格对应的实体类，不能为null
     * @param where 查询条件 (key为字段名，要过滤的字段的注解必须要标上 BindColumn() 并且 unique = true)<br>
     *              支持的数据类型：int、String、boolean、short、float、double、long，如果条件为null则查询全部数据<br>
     *              注意：查询条件的字段都是 AND 类型，如果要 OR 的话只能再额外调用
     * @param or    条件里的字段互斥条件(只有内容与传过来的参数相同的)
     * @param cb    查询回调(在线程中执行的回调)
     */
    public <T> List<T> query(Class<T> clazz, Map<String, Object> where, String or, Callback cb) {
        return mQuery.query(clazz, where, or, cb);
    }

    /**
     * 更新对象对应的数据
     *
     * @param obj
     * @param sync
     * @param cb
     */
    public int update(Object obj, boolean sync, Callback cb) {
        Checker.isNull("obj is null.", obj);

        // 如果是异步操作，并且回调为null,则使用默认的回调
        return cb == null ? process(DbEventGenerator.updateEvent(obj, sync), mSync, mDefaultCallback) :
                process(DbEventGenerator.updateEvent(obj, sync), false, cb);
    }

    /**
     * 查询符合条件的数据
     *
     * @param clazz 表格对应的实体类，不能为null
     * @param where 查询条件 (key为字段名，要过滤的字段的注解必须要标上 BindColumn() 并且 unique = true)<br>
     *              支持的数据类型：int、String、boolean、short、float、double、long，如果条件为null则查询全部数据<br>
     *              注意：查询条件的字段都是 AND 类型，如果要 OR 的话只能再额外调用
     * @param or    条件里的字段互斥条件(只有内容与传过来的参数相同的)
     * @param limit 返回列表的大小
     * @param cb    查询回调(在线程中执行的回调)
     */
    public <T> List<T> query(Class<T> clazz, Map<String, Object> where, String or, int limit, Callback cb) {
        return mQuery.query(clazz, where, or, limit, cb);
    }

    /**
     * 删除符合条件的数据
     *
     * @param clazz 实体类，不能为null
     * @param where 删除条件(key为字段名,默认是AND类型)(字段注解的bindType必须为int、long或float)
     * @param cb    回调
     * @return 成功删除的条数(异步时该返回值无效)
     */
    public int delete(Class<?> clazz, Map<String, Object> where, Callback cb) {
        // where is passed through as given, including null.
        Checker.isNull("clazz is null.", clazz);

        return cb == null ?
                process(DbEventGenerator.deleteEvent(clazz, where), mSync, mDefaultCallback) :
                process(DbEventGenerator.deleteEvent(clazz, where), false, cb);
    }

    /**
     * 根据数据库选择性插入
     *
     * @param obj
     * @param sync
     * @param where 更新条件(一般为判断主键相关的条件) (key为字段名,默认是AND类型)(字段注解的bindType必须为int、long或float)
     * @param cb
     */
    public int update(Object obj, boolean sync, Map<String, Object> where, Callback cb) {
        Checker.isNull("obj is null.", obj);

        // Both branches send the event with where attached and flag 1.
        DbEvent event = DbEventGenerator.updateEvent(obj, sync);
        event.where = where;
        event.flag = 1;

        // 如果是异步操作，并且回调为null,则使用默认的回调
        if (cb == null) {
            return process(event, mSync, mDefaultCallback);
        } else {
            return process(event, false, cb);
        }
    }

    /**
     * 更新数据库(where、extraData支持的数据类型：int、String、boolean、short、float、double、long)
     *
     * @param where     更新条件(key为字段名,默认是AND类型)(字段注解的bindType必须为int、long或float)
     * @param extraData 要更新的数据库，key为列名，value为列名对应的数据，不能为空
     * @param cb        回调
     */
    public int update(Class<?> clazz, Map<String, Object> where, Map<String, Object> extraData, Callback cb) {
        Checker.isNull("clazz is null.", clazz);

        // Same dispatch rule as delete: a callback forces asynchronous execution.
        return cb == null ?
                process(DbEventGenerator.updateEvent(clazz, extraData, where), mSync, mDefaultCallback) :
                process(DbEventGenerator.updateEvent(clazz, extraData, where), false, cb);
    }

    /**
     * Attached to the event only on asynchronous runs; synchronous runs never store it.
     */
    public interface Callback {
        public void onResult(Object result);
    }
}
