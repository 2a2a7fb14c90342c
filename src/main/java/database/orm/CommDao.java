/*
 * Wraps ORMLite behind a process-wide singleton. getHelper opens the DatabaseHelper lazily, and
 * createDao caches one Dao per model class in a static map, guarded by the shared lock object. The
 * insert, key-based upsert, query and delete helpers all obtain their Dao that way. Key-based
 * methods filter on a single column, taking the name from getKey and the value from getValue of
 * the model. Most methods catch SQLException, print it, and return null, 0 or -1 instead of
 * throwing.
 */
package database.orm;

import android.content.Context;


import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import com.selmetix.db.orm.model.BaseOrmModel;
import database.orm.model.KeyValue;
import database.value.KeyValueEnum;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.blankj.utilcode.util.Utils;

public class CommDao {
	public static String TAG = CommDao.class.getSimpleName();

	/**
	 * These operator codes are the values matched by the switch in deleteWhere(String, Object,
	 * int, Class).
	 */
	public static final byte operatorEquals = 0;
	public static final byte operatorLT = 1;
	public static final byte operatorLTE = 2;
	public static final byte operatorGT = 3;
	public static final byte  operatorGTE = 4;
	public static final byte  operatorIN = 5;
	public static final byte  operatorLike =6;
	public static final byte  operatorBetween = 7;

	/**
	 * Shared by both getInstance overloads, so whichever runs first decides the Context that is
	 * kept.
	 */
	public static CommDao baseDao;
	/**对象锁**/
	public static Object object = new Object();
	/**
	 * getHelper opens this on first use; closeHelper releases it and sets it back to null.
	 */
	public DatabaseHelper dataHelper = null;
	public Context mContext;

	/** 按模型类名缓存的Dao **/
	public static HashMap<String, Dao<BaseOrmModel, Integer>> tableMap = null;

	/**
	 * Read only when getHelper opens a helper, so a change made after that takes effect only after
	 * closeHelper.
	 */
	public static Class<? extends DatabaseHelper> helperClass = DatabaseHelper.class;

	@Deprecated
	public CommDao(Context context) {
		this.mContext = context;
		// tableMap is static, so constructing another CommDao throws away every cached Dao.
		tableMap = new HashMap<String, Dao<BaseOrmModel, Integer>>();
	}

	@Deprecated
	public static CommDao getInstance(Context context) {
		if (baseDao == null) {
			// Double-checked creation. Storing the application context keeps the singleton from
			// holding the caller's activity, and the context passed on later calls is ignored.
			synchronized (object) {
				if (baseDao == null) {
					baseDao = new CommDao(context.getApplicationContext());
				}
			}
		}
		return baseDao;
	}

	public static CommDao getInstance() {
		if (baseDao == null) {
			synchronized (object) {
				if (baseDao == null) {
					// Uses Utils.getApp(), which must already be set when the first
					// call happens.
					baseDao = new CommDao();
				}
			}
		}

		return baseDao;
	}

	public CommDao(){
		this.mContext = Utils.getApp();
		tableMap = new HashMap<String, Dao<BaseOrmModel, Integer>>();
	}
	/**
	 * OpenHelperManager.releaseHelper releases the helper. The cached Daos belong to that helper,
	 * so the map is cleared under the same lock used by createDao, and the next getHelper reopens
	 * it.
	 */
	public void closeHelper() {
		if (dataHelper != null) {
			OpenHelperManager.releaseHelper();
			dataHelper = null;
			synchronized (object) { tableMap.clear(); }
		}
	}
	
	/**
	 * 获取Dao
	 * 
	 * @param e
	 * @param c
	 * @return
	 */
	private <T> Dao<BaseOrmModel, Integer> createDao(BaseOrmModel e, Class<?> c) {
		// The cache key is c.getSimpleName(), so two model classes with the same simple name in
		// different packages share one entry.
		synchronized (object) {
		Dao dao = tableMap.get(c.getSimpleName());
		if (dao == null) {
			try {
				dao = getHelper().getDao(c);
			} catch (SQLException e1) {
				com.selmetix.log.log1.LogHelper.d(
						TAG,
						"create fail!"
								+ (e1 == null ? "fail - e =null" : e1
										.getMessage()));
				e1.printStackTrace();
			}
			tableMap.put(c.getSimpleName(), dao);
		}
		return dao;
		}

	}

	/**
	 * Does the same lookup as the two-argument overload and uses the same cache.
	 */
	private <T> Dao<BaseOrmModel, Integer> createDao(Class<?> c) {
		synchronized (object) {
		Dao dao = tableMap.get(c.getSimpleName());
		if (dao == null) {
			try {
				dao = getHelper().getDao(c);
			} catch (SQLException e1) {
				com.selmetix.log.log1.LogHelper.d(
						TAG,
						"create fail!"
								+ (e1 == null ? "fail - e =null" : e1
										.getMessage()));
				e1.printStackTrace();
			}
			tableMap.put(c.getSimpleName(), dao);
		}
		return dao;
		}

	}

	/**
	 * 列表批量插入
	 * 
	 * @param modelList
	 */
	public void insertAll(final List<BaseOrmModel> modelList,
			final Class<?> clazz) {
		// A null or empty list returns without touching the database.
		if (modelList == null || modelList.size() == 0) {
			return;
		}
		final Dao<BaseOrmModel, Integer> dao = createDao(modelList.get(0),
				clazz);
		try {
			// callBatchTasks runs all creates as one batch. If any create throws, the remaining
			// items are skipped and the exception is printed below.
			dao.callBatchTasks(new Callable<List<BaseOrmModel>>() {
				@Override
				public List<BaseOrmModel> call() throws SQLException {
					int number = modelList.size();
					for (int i = 0; i < number; i++) {
						dao.create(modelList.get(i));
					}
					return modelList;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	
	/**
	 * 列表批量插入
	 * 
	 * @param modelList
	 */
	public synchronized void createOrUpdateAll(
			final List<BaseOrmModel> modelList, final Class<?> clazz) {
		// A null or empty list returns without touching the database.
		if (modelList == null || modelList.size() == 0) {
			return;
		}
		final Dao<BaseOrmModel, Integer> dao = createDao(modelList.get(0),
				clazz);
		try {
			// Each item is upserted by its own key. createOrUpdateByKey catches SQLException
			// itself, so one failing item does not stop the rest. Both methods lock this instance,
			// and the lock is reentrant.
			dao.callBatchTasks(new Callable<List<BaseOrmModel>>() {
				@Override
				public List<BaseOrmModel> call() {
					int number = modelList.size();
					for (int i = 0; i < number; i++) {
						createOrUpdateByKey(modelList.get(i),clazz);
					}
					return modelList;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}
	
	/**
	 * 批量插入或更新
	 * @param modelList
	 * @param map
	 * @param clazz
	 */
	public synchronized void createOrUpdateAll(
			final List<BaseOrmModel> modelList, final HashMap<String, Object> map,
			final Class<?> clazz) {
		if (modelList == null || modelList.size() == 0) {
			return;
		}
		final Dao<BaseOrmModel, Integer> dao = createDao(modelList.get(0),
				clazz);
		try {
			dao.callBatchTasks(new Callable<List<BaseOrmModel>>() {
				@Override
				public List<BaseOrmModel> call() {
					int number = modelList.size();
					for (int i = 0; i < number; i++) {
						// Every item is matched against the same map. When a row matches, each
						// item takes that row's _id and updates it in turn, so the row ends with
						// the last item's values.
						createOrUpdateByKeys(modelList.get(i),map,clazz);
					}
					return modelList;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}
	/**
	 * @param model
	 * @param clazz
	 * @return
	 */
	public synchronized int createOrUpdateByKey(BaseOrmModel model, Class<?> clazz) {
		Dao<BaseOrmModel, Integer> dao = null;
		int rows = 0;
		try {
			dao = createDao(model, clazz);
			Map<String, Object> filedMap = new HashMap<String, Object>();
			// A null key or value returns 0 before any query runs.
			if (model.getKey() == null || model.getValue() == null)
				return rows;
			filedMap.put(model.getKey(), model.getValue());
			List<BaseOrmModel> bs = dao.queryForFieldValues(filedMap);
			// On a match, the first row's _id is copied onto the model so that update writes that
			// existing row instead of inserting a duplicate.
			if (bs != null && bs.size() > 0) {
				BaseOrmModel databaseModel = bs.get(0);
				model._id = databaseModel._id;
				rows = dao.update(model);
			} else {
				rows = dao.create(model);
			}
		} catch (SQLException e) {
			com.selmetix.log.log1.LogHelper.d(
					TAG,
					"createOrUpdate:" + (e == null ? "fail" : e.getMessage()));
			e.printStackTrace();
		}
		// Returns the rows changed by update or create, or 0 after an SQLException.
		return rows;
	}
	
	
	/**
	 * 根据键值和键id进行插入和更新
	 * 默认会传入key
	 * @param model
	 * @param keymap
	 * @param clazz
	 * @return
	 */
	public synchronized int createOrUpdateByKeys(BaseOrmModel model,Map<String, Object> keymap,Class<?> clazz){
		Dao<BaseOrmModel, Integer> dao = null;
		int rows = 0;
		try {
			dao = createDao(null, clazz);
			// queryForFieldValues combines all map entries with AND, so a row must match every one
			// of them.
			List<BaseOrmModel> bs = dao.queryForFieldValues(keymap);
			if (bs != null && bs.size() > 0) {
				BaseOrmModel databaseModel = bs.get(0);
				model._id = databaseModel._id;
				rows = dao.update(model);
			} else {
				rows = dao.create(model);
			}
		} catch (SQLException e) {
			com.selmetix.log.log1.LogHelper.d(
					TAG,
					"createOrUpdate:" + (e == null ? "fail" : e.getMessage()));
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * 执行查询
	 * 
	 * @param clazz
	 * @param queryBuilder
	 * @return
	 */
	public <T> List<T> execQuery(Class<T> clazz, QueryBuilder queryBuilder) {
        List<T> list = null ;  
        try {  
            // Runs the caller's builder as it is; clazz only fixes the element type of the
            // returned list.
            list = queryBuilder.query();  
        } catch (SQLException e) {  
            e.printStackTrace();  
        }  
        return list;  
	}

	/**
	 * 分页查询（未实现，始终返回null）
	 * 
	 * @param keymap
	 * @param index
	 * @param size
	 * @param orderType
	 * @param clazz
	 * @return
	 */
	public <T> List<T> query(Map<String, Object> keymap, int index, int size,
			int orderType, Class<T> clazz) {
		return null;
	}
	/**
	 * 分页查询（未实现，始终返回null）
	 * 
	 * @param keymap
	 * @param index
	 * @param size
	 * @param clazz
	 * @return
	 */
	public <T> List<T> query(Map<String, Object> keymap, int index, int size,
			Class<T> clazz) {
		return null;
	}

	/**
	 * 
	 * @constructor query
	 * @param keymap
	 * @param clazz
	 * @return
	 */
	public <T> List<T> query(Map<String, Object> keymap, Class<T> clazz) {
		Dao dao = null;
		List<T> list = null;
		dao = createDao(null, clazz);
		try {
			// Yields null on failure. That includes the NullPointerException raised when createDao
			// returned no Dao.
			list = dao.queryForFieldValues(keymap);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		} finally {

		}
		return list;
	}

	/**
	 * 
	 * @constructor queryBykey
	 * @param model
	 * @param clazz
	 * @return
	 */
	public <T> List<T> queryByKey(BaseOrmModel model, Class<T> clazz) {
		Dao dao = null;
		List<T> list = null;
		try {
			dao = createDao(model, clazz);
			Map<String, Object> filedMap = new HashMap<String, Object>();
			// A null key or value gives null, not an empty list.
			if (model.getKey() == null || model.getValue() == null)
				return null;
			filedMap.put(model.getKey(), model.getValue());
			list = dao.queryForFieldValues(filedMap);
		} catch (SQLException e) {
			com.selmetix.log.log1.LogHelper.d(
					TAG,
					"createOrUpdate:" + (e == null ? "fail" : e.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
		return list;
	}

	/**
	 * 将数据库中该表所有数据查出来
	 * 
	 * @constructor queryForAll
	 * @param clazz
	 * @return
	 */
	public <T> List<T> queryForAll(BaseOrmModel model, Class<T> clazz) {
		List<T> list = null;
		Dao dao = null;
		try {
			dao = createDao(model, clazz);
			// Returns every row of the table, or null on failure.
			list = dao.queryForAll();
		} catch (SQLException e1) {
			com.selmetix.log.log1.LogHelper.d(TAG,
					"query---query fail:" + e1.getMessage());
			e1.printStackTrace();
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}finally{

		}
		return list;
	}
	
	/**
	 * 将数据库中该表所有数据查出来
	 * 
	 * @param clazz
	 * @return
	 */
	public <T> List<T> queryForAll(Class<T> clazz) {
		List<T> list = null;
		Dao dao = null;
		try {
			dao = createDao(clazz);
			list = dao.queryForAll();
		} catch (SQLException e1) {
			com.selmetix.log.log1.LogHelper.d(TAG,
					"query---query fail:" + e1.getMessage());
			e1.printStackTrace();
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}finally{

		}
		return list;
	}
	/***
	 * 根据键值删除
	 * @constructor delete
	 * @param model
	 * @param clazz
	 * @return
	 */
	
	public int delete(BaseOrmModel model,Class<?> clazz){
		Dao<BaseOrmModel, Integer> dao = null;
		int  rows    =0;
		List<BaseOrmModel> list=null;
		try {
			dao = createDao(model, clazz);
			Map<String, Object> filedMap = new HashMap<String, Object>();
			// A null key or value deletes nothing and returns 0.
			if (model.getKey() == null || model.getValue() == null)
				return rows;
			filedMap.put(model.getKey(), model.getValue());
			list = dao.queryForFieldValues(filedMap);
			// Only the first row matching the key is deleted, found through its _id, even when
			// several rows share that key.
			if(list!=null && list.size()>0){
				model._id = list.get(0)._id;
				rows  = dao.deleteById(model._id);
				return rows;
			}
			// With no match, dao.delete deletes by the model's own id field.
			return dao.delete(model);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return rows;
	}

	public  <T> int  delete(Class<T> clazz){
		Dao<BaseOrmModel, Integer> dao = null;
		// -1 means the delete failed, while 0 means the table was already empty.
		int number = -1;
		dao = createDao(clazz);
		try {
			// A DeleteBuilder with no where clause removes every row of the table.
			DeleteBuilder<BaseOrmModel, Integer> deleteBuilder=dao.deleteBuilder();
			 number = deleteBuilder.delete();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}finally{
		}
		return number;
	}
	
	public <T> int  delete(List<T> list,Class<?> clazz){
		// The list must not be null. Each element is cast to BaseOrmModel and deleted by key, and
		// the row counts are summed; a non-model element throws ClassCastException.
		int size  =list.size();
		int number = 0;
		for(int i=0;i<size;i++){
			number += delete((BaseOrmModel)list.get(i),clazz);
		}
		return number;
	}
	/**
	 * 根据限定where语句
	 * 
	 * @param clazz
	 * @return
	 */
	public <T> QueryBuilder queryWhere(Class<T> clazz) {
		Dao<BaseOrmModel, Integer> dao = null;
		dao = createDao(clazz);
		// Returns a fresh builder for the caller to add conditions to, which execQuery can then
		// run.
		return dao.queryBuilder();
	}

	/**
	 * 简单where语句查询
	 * 
	 * @param fd
	 * @param lowValue
	 * @param highValue
	 * @return
	 */
	public <T> List<T> queryWhere(String fd, String lowValue, String highValue,
			Class<T> clazz) {
		List<T> list = null;
		Dao dao = null;
		dao = createDao(clazz);
		try {
			// SQL BETWEEN includes both bounds, so low "a" and high "c" also match rows equal to
			// "a" or "c".
			list = dao.queryBuilder().where().between(fd, lowValue, highValue)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {

		}
		return list;
	}

	public DatabaseHelper getHelper() {
		// OpenHelperManager.getHelper is called only while no helper is held; closeHelper pairs it
		// with releaseHelper.
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(mContext, helperClass);
		}
		return dataHelper;
	}

	/**
	 * 删除一个值
	 * 
	 * @param fd
	 * @param value
	 * @param clazz
	 * @return
	 */
	public long deleteWhere(String fd, String value, Class<?> clazz) {
		int count = 0;
		Dao<BaseOrmModel, Integer> dao = null;
		dao = createDao(clazz);
		try {
			DeleteBuilder<BaseOrmModel, Integer> deleBuilder = dao
					.deleteBuilder();
			// Deletes every row whose column fd equals value and returns how many rows were
			// removed, or 0 on failure.
			deleBuilder.where().eq(fd, value);
			count = deleBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {

		}
		return count;
	}

	/**
	 * 删除大范围内数据
	 * 
	 * @param fd
	 * @param lowValue
	 * @param highValue
	 * @param clazz
	 * @return
	 */
	public long deleteWhere(String fd, String lowValue, String highValue,
			Class<?> clazz) {
		int count = 0;
		Dao<BaseOrmModel, Integer> dao = null;
		dao = createDao(clazz);
		try {
			DeleteBuilder<BaseOrmModel, Integer> deleBuilder = dao
					.deleteBuilder();
			// Both bounds are included in the deletion.
			deleBuilder.where().between(fd, lowValue, highValue);
			count = deleBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {

		}
		return count;
	}

	/**
	 * 删除大范围内数据
	 * 
	 * @param fd
	 * @param value for operatorBetween an Object[] holding the low and high bound
	 * @param operator
	 * @param clazz
	 * @return
	 */

	public long deleteWhere(String fd, Object value, int operator,
			Class<?> clazz) {
		int count = 0;
		Dao<BaseOrmModel, Integer> dao = null;
		dao = createDao(clazz);
		try {
			DeleteBuilder<BaseOrmModel, Integer> deleBuilder = dao
					.deleteBuilder();
			Where<BaseOrmModel, Integer> where = deleBuilder.where();
			// value is read according to operator, and the where clause gets exactly one condition
			// for each code listed.
			switch (operator) {
			case operatorEquals:
				where.eq(fd, value);
				break;
			case operatorGT:
				where.gt(fd, value);
				break;
			case operatorGTE:
				where.ge(fd, value);
				break;
			case operatorLT:
				where.lt(fd, value);
				break;
			case operatorLTE:
				where.le(fd, value);
				break;
			case operatorLike:
				where.like(fd, value);
				break;
			case operatorIN:
				where.in(fd, value);
				break;
			case operatorBetween:
				where.between(fd, ((Object[]) value)[0], ((Object[]) value)[1]);
				break;

			}
			count = deleBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {

		}
		return count;
	}

	/**
	 * 删除大范围内多个数据
	 * 
	 * @param map
	 * @param clazz
	 * @return
	 */
	public long deleteWhere(Map<String, Object> map, Class<?> clazz) {
		int count = 0;
		Dao<BaseOrmModel, Integer> dao = null;
		dao = createDao(clazz);
		try {
			DeleteBuilder<BaseOrmModel, Integer> deleBuilder = dao
					.deleteBuilder();

			Where<BaseOrmModel, Integer> where = deleBuilder.where();
			// The first entry opens the where clause and later ones are joined with and(). For
			// example, {a:1, b:2} deletes rows where a = 1 AND b = 2.
			int i = 0;
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (i == 0) {
					where.eq(entry.getKey(), entry.getValue());
				} else {
					where.and().eq(entry.getKey(), entry.getValue());
				}
				i++;
			}
			count = deleBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {

		}
		return count;
	}

	public String getValueByKey(String key) {
		if (key != null) {
			// Returns the sign_value of the first matching KeyValue row. Returns null when key is
			// null or no row matches.
			KeyValue kv = new KeyValue();
			kv.sign_key = key;
			List<KeyValue> list = queryByKey(kv, KeyValue.class);
			if (list != null && !(list.isEmpty())) {
				kv = list.get(0);
				return kv.sign_value;
			}
		}
		return null;
	}

	public String getValueByKey(KeyValueEnum key) {
		if (key != null) {
			KeyValue kv = new KeyValue();
			// The stored key is the enum's toString, so this reads the same rows as the String
			// overload given that text.
			kv.sign_key = key.toString();
			List<KeyValue> list = queryByKey(kv, KeyValue.class);
			if (list != null && !(list.isEmpty())) {
				kv = list.get(0);
				return kv.sign_value;
			}
		}
		return null;
	}

	public void updateKeyValue(String key, String value) {
		if (key != null) {
			KeyValue kv = new KeyValue();
			kv.sign_key = key;
			kv.sign_value = value;
			// Updates the KeyValue row that matches the key, or inserts one when none matches.
			createOrUpdateByKey(kv, KeyValue.class);
		}
		return;
	}

	public void updateKeyValue(KeyValueEnum key, String value) {
		if (key != null) {
			KeyValue kv = new KeyValue();
			kv.sign_key = key.toString();
			kv.sign_value = value;
			createOrUpdateByKey(kv, KeyValue.class);
		}
		return;
	}
}
