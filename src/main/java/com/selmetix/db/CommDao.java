/*
 * Wraps an ORMLite database helper in a process-wide singleton and offers generic create, update,
 * delete, count and query calls for any mapped model class. Each call first gets a Dao through
 * createDao, which caches one Dao per class simple name in tableMap and opens the helper lazily
 * through getHelper; closeHelper releases the helper and empties that cache, so later calls reopen
 * it. Filters come either from a model's own key/value pairs or from a column-to-value map turned
 * into equality conditions joined by AND. The upsert methods and updateAllBykeys are synchronized
 * on the instance, as are getHelper and closeHelper; inserts, deletes and queries are not. Most
 * methods catch failures, print them and return 0, -1 or null instead of throwing.
 */
package com.selmetix.db;

import android.content.Context;

import app.sky2.db.CreateOrUpdateBatch;
import app.sky2.db.CreateOrUpdateMapBatch;
import app.sky2.db.CreateUpdateBatch;
import app.sky2.db.InsertBatch;

import com.blankj.utilcode.util.Utils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.selmetix.db.orm.model.BaseOrmModel;
import database.orm.model.KeyValue;
import com.selmetix.log.log1.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommDao {

	/**
	 * Opened on the first getHelper call and reset to null by closeHelper; both are synchronized,
	 * so the instance monitor guards it.
	 */
	private DatabaseHelper dataHelper = null;

	/**
	 * Context used to open the helper; it comes from Utils.getApp() or from the caller, depending
	 * on which constructor ran.
	 */
	private final Context mContext;

	private static String TAG = "CommDao";

	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile CommDao baseDao;

	/**
	 * Public and mutable; a new value only takes effect the next time a helper is opened, that is,
	 * while dataHelper is null.
	 */
	public static Class<? extends DatabaseHelper> helperClass = DatabaseHelper.class;

    /**
     * Static but reassigned by each constructor; keyed by Class.getSimpleName() and cleared in
     * closeHelper.
     */
    private static ConcurrentHashMap<String, Dao<BaseOrmModel, Integer>> tableMap ;

	/**
	 * Lock for lazy singleton creation, shared by both getInstance overloads.
	 */
	private static final Object SYCN = new Object();

	/**
	 * Filled by refreshClassChangedObject; a plain ArrayList that keeps duplicates and is not
	 * synchronized.
	 */
	private final ArrayList<Class<?>> changedClassList = new ArrayList<Class<?>>();

	private CommDao()
	{
		mContext = Utils.getApp();
		tableMap = new ConcurrentHashMap();
	}

    @Deprecated
	private CommDao(Context context)
	{
		mContext = context;
		tableMap = new ConcurrentHashMap();
	}
	
	/**   获取实例  **/
	public static CommDao getInstance()
	{
		// The outer check avoids locking once the instance exists; the inner check stops two
		// threads that both saw null from each building one.
		if (baseDao == null) {
			synchronized (CommDao.SYCN) {
				if (baseDao == null) {
					baseDao = new CommDao();
				}
			}
		}
		return baseDao;
	}

    @Deprecated
	public static CommDao getInstance(Context context) {
		// Shares baseDao with the no-argument overload, so whichever call runs first decides the
		// context and later context arguments are ignored.
		if (baseDao == null)
			synchronized (SYCN) {
				if (baseDao == null)
					baseDao = new CommDao(context
							.getApplicationContext());
			}
		return baseDao;
	}

	private <T> Dao<BaseOrmModel, Integer> createDao(BaseOrmModel obj, Class<?> cls) {
		// A cache hit returns the Dao built for an earlier call on the same class; a miss builds
		// one and stores it under the same key.
		Dao dao = tableMap.get(cls.getSimpleName());
		if (dao == null) {
			try {
				// getHelper may open the database here on first use.
				dao = getHelper().getDao(cls);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			tableMap.put(cls.getSimpleName(), dao);
		}
		return dao;
	}
	
	/**
	 * Same lookup and caching as the overload above, for callers that have no model object.
	 */
	private <T> Dao<BaseOrmModel, Integer> createDao(Class<?> cls) {
		Dao dao = tableMap.get(cls.getSimpleName());
		if (dao == null) {
			try {
				dao = getHelper().getDao(cls);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			tableMap.put(cls.getSimpleName(), dao);
		}
		return dao;
	}

	/**
	 * Appends every given class to the shared list; nothing in this class removes entries.
	 */
	public void refreshClassChangedObject (Class<?> ... cls) {
		changedClassList.addAll(Arrays.asList(cls));
	}

	public ArrayList<Class<?>> getChangedClassList () {
		// Returns the live list, not a copy, so the caller's changes affect later readers.
		return changedClassList;
	}

	/**
	 * Each release pairs with the single getHelper acquisition while dataHelper is set. DAOs
	 * cached in tableMap are dropped.
	 */
	public synchronized void closeHelper() {
		if (dataHelper != null) {
            OpenHelperManager.releaseHelper();
			dataHelper = null;
			tableMap.clear();
		}
	}

	/**
	 * 向操作指定的数据库
	 */
	public synchronized DatabaseHelper getHelper() {
		// Opened once; later calls return the same helper until closeHelper resets the field.
		if (dataHelper == null) {
            dataHelper = OpenHelperManager.getHelper(this.mContext, helperClass);
		}
		return dataHelper;
	}


	/** 创建或更新单一数据 **/

	public synchronized int createOrUpdateByKey (BaseOrmModel obj, Class<?> cls) {

		// Upsert keyed by the model's own fields: the first key/value pair, plus the second pair
		// when both are set, form an AND filter; a matching row is updated, otherwise obj is
		// inserted; returns the affected row count from the Dao.
		int db;
		try {
			Dao<BaseOrmModel, Integer> dao = this.createDao(obj, cls);
			db = 0;
			List<BaseOrmModel> list = null;
			HashMap<String, Object> keyMap = new HashMap<String, Object>();
			// Without a first key and value nothing is written and 0 is returned, even when the
			// second pair is set.
			if (obj.getKey() != null && obj.getValue() != null) {
				keyMap.put(obj.getKey(), obj.getValue());
				
				if(obj.getSecondKey() != null && obj.getSecondValue() !=null){
					keyMap.put(obj.getSecondKey(), obj.getSecondValue());
				}
				
				list = dao.queryForFieldValues(keyMap);
				if (list != null && list.size() > 0) {
					// Copying the stored row's _id makes update() overwrite that row instead of
					// adding a duplicate; when several rows match, only the first is updated.
					obj._id = (list.get(0))._id;
					db = dao.update(obj);
					return db;
				}
			} else {
				return 0;
			}

			// No row matched the key map, so obj is inserted as a new row.
			db = dao.create(obj);
		} catch (Exception e) {
			// Any failure in the lookup or the write yields 0 and is also saved through Logger.
			db = 0;
			e.printStackTrace();
			Logger.getInstance().saveThrowableLog(e);
		}
		
		return db;
	}
	
	public synchronized int createOrUpdateByKeys (BaseOrmModel obj, Map<String, Object> attr, Class<?> cls) {

		// Same upsert as createOrUpdateByKey, but the caller supplies the equality filter, so
		// obj's key fields are not consulted.
		int db;
		try {
			db = 0;
			Dao<BaseOrmModel, Integer> dao = this.createDao(null, cls);
			List<BaseOrmModel> list = null;

			list = dao.queryForFieldValues(attr);
			if (list != null && list.size() > 0) {
				obj._id = (list.get(0))._id;
				db = dao.update(obj);
				return db;
			}

			db = dao.create(obj);
		} catch (Throwable e) {
			db = 0;
			e.printStackTrace();
			Logger.getInstance().saveThrowableLog(e);
		}

		return db;
	}

	/** 创建或更新list数据 **/
	public synchronized void createOrUpdateAll(List<? extends BaseOrmModel> list , Class<?> cls) {
		// A null or empty list writes nothing; otherwise the whole list goes through
		// CreateOrUpdateBatch, which receives this CommDao, inside one callBatchTasks call on the
		// class's Dao.
		if (list != null && list.size() != 0) {
			CreateOrUpdateBatch batch = null;
			Dao<BaseOrmModel, Integer> dao = this.createDao(list.get(0), cls);
			try {
				batch = new CreateOrUpdateBatch(this, list, cls);
				dao.callBatchTasks(batch);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.getInstance().saveThrowableLog(e);
			}

		}
	}

	/** 创建或更新list map数据 **/
	public synchronized void createOrUpdateAll(List<BaseOrmModel> objList , HashMap<String, Object> keyMap, Class<?> cls) {
		// Same batch flow as above, with the caller's keyMap passed on to CreateOrUpdateMapBatch.
		if (objList != null && objList.size() != 0) {
			CreateOrUpdateMapBatch batch = null;
			Dao<BaseOrmModel, Integer> dao = this.createDao(objList.get(0), cls);
			try {
				batch = new CreateOrUpdateMapBatch(this, objList, keyMap, cls);
				dao.callBatchTasks(batch);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.getInstance().saveThrowableLog(e);
			}

		}
	}

	/** 创建或更新 list 数据 **/
	public synchronized void createUpdateAll(List<? extends BaseOrmModel> objList , Class<?> cls) {
		// Same batch flow again, using CreateUpdateBatch for the list.
		if (objList != null && objList.size() != 0) {
			CreateUpdateBatch batch = null;
			Dao<BaseOrmModel, Integer> dao = this.createDao(objList.get(0), cls);
			try {
				batch = new CreateUpdateBatch(this, objList, cls);
				dao.callBatchTasks(batch);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.getInstance().saveThrowableLog(e);
			}

		}

	}
	
	/** 批量删除 **/
	public <T>int delete(List<T> objList , Class<?> cls) {
		// Sums the per-element delete counts; an empty list returns 0, and each element is cast to
		// BaseOrmModel.
		int ret = 0;
		for (int i = 0 ; i < objList.size() ; i ++ ) {
			ret += delete((BaseOrmModel)objList.get(i),cls);
		}
	
		return ret;
	}

	/** 根据主ID信息删除 **/
	public int delete(BaseOrmModel obj , Class<?> cls) {

		// Deletes the row found by obj's key pairs, or obj itself when nothing matches; returns
		// the deleted count, 0 when obj has no key or on failure.
		Dao<BaseOrmModel, Integer> dao = this.createDao(obj, cls);
		int ret = 0;
		try {
			HashMap<String, Object> keyMap = new HashMap<String, Object>();
			if (obj.getKey() != null && obj.getValue() != null) {

				keyMap.put(obj.getKey(), obj.getValue());

				if (obj.getSecondKey() != null && obj.getSecondValue() != null) {
					keyMap.put(obj.getSecondKey(), obj.getSecondValue());
				}

				List<BaseOrmModel> list = dao.queryForFieldValues(keyMap);
				if (list != null && list.size() > 0) {
					// The matched row's _id is written back into obj and that row is deleted by
					// id.
					obj._id = (list.get(0))._id;
					// Deleting by the stored _id removes only the first matching row, even when
					// several rows match.
					ret = dao.deleteById(obj._id);
				} else {
					// No row matched the keys, so the delete falls back to obj itself.
					ret = dao.delete(obj);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int delete(BaseOrmModel obj , Map<String, Object> attr, Class<?> cls) {

		Dao<BaseOrmModel, Integer> dao = this.createDao(obj, cls);
		int ret = 0;
		try {
			// attr entries are matched by equality on all columns, as in createOrUpdateByKeys.
			List<BaseOrmModel> list = dao.queryForFieldValues(attr);
			if (list != null && list.size() > 0) {
				obj._id = (list.get(0))._id;
				ret = dao.deleteById(obj._id);
			} else {
				ret = dao.delete(obj);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 删除该表全部数据
	 * 
	 * @return -1 失败 >= 0 成功，返回删除数目
	 * */
	public <T>int delete(Class<T> cls) {
		Dao<BaseOrmModel, Integer> dao = this.createDao(cls);
		// Stays -1 only if building or running the delete throws.
		int ret = -1;
		try {
			DeleteBuilder<BaseOrmModel, Integer> delBuider = dao.deleteBuilder();
			ret = delBuider.delete();
		} catch (Throwable e ) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public <T>List<T> execQuery(Class<T> cls, QueryBuilder builder ){
		// cls only types the result; the builder carries the table, for example one returned by
		// queryWhere(Class).
		List<T> ret = null;
		try {
			ret = builder.query();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public <T>List<T> queryForAll(BaseOrmModel obj , Class<T> cls) {
		List list = null;
		try {
			// obj only selects this overload; all rows of cls are returned, or null on failure.
			Dao<BaseOrmModel, Integer> dao = this.createDao(obj, cls);
			list = dao.queryForAll();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public <T>List<T> queryForAll(Class<T> cls) {
		List list = null;
		try {
			Dao<BaseOrmModel, Integer> dao = this.createDao(cls);
			list = dao.queryForAll();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据key信息查询
	 */
	public <T>List<T> queryByKey(BaseOrmModel obj, Class<T> cls) {
		// Returns null when obj has no first key/value, an empty list when nothing matches, and
		// the rows matching both key pairs otherwise.
		List list = null;
		try {
			Dao<BaseOrmModel, Integer> dao = this.createDao(obj, cls);
			HashMap<String, Object> keyMap = new HashMap<String, Object>();
			if (obj.getKey() != null && obj.getValue() != null) {
				keyMap.put(obj.getKey(), obj.getValue());
				
				if(obj.getSecondKey() != null && obj.getSecondValue() !=null){
					keyMap.put(obj.getSecondKey(), obj.getSecondValue());
				}
				
				list = dao.queryForFieldValues(keyMap);
			} else {
				return null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Counts rows matching every attrMap entry by equality; with a null map there is no where
	 * clause and all rows are counted. For example {"state": 1, "type": "a"} gives WHERE state = 1
	 * AND type = 'a'. Errors return 0, the same as no match.
	 */
	public long queryCount (Map<String, Object> attrMap ,Class<?> cls) {
		Dao<BaseOrmModel, Integer> dao = this.createDao(null, cls);
		try {

			QueryBuilder<BaseOrmModel, Integer> builder = dao.queryBuilder();
			if (null != attrMap) {
				Where<BaseOrmModel , Integer> where = builder.where();
				int i = 0;
				for (Map.Entry<String, Object> entry : attrMap.entrySet()) {

					// The first entry opens the condition; each later entry is joined with AND.
					if (i == 0) {
						where.eq(entry.getKey(),entry.getValue());
					} else {
						where.and().eq(entry.getKey(),entry.getValue());
					}
					i ++ ;
				}
			}

			return builder.countOf();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	/**
	 * Reads the value stored under key in the KeyValue table through queryByKey; a null key or no
	 * row gives null, and with several rows the first one wins.
	 */
	public String getValueByKey(String key) {


		if(key == null)
			return null;
		KeyValue keyValue = new KeyValue();
		keyValue.sign_key = key;
		List<KeyValue> list = queryByKey(keyValue , KeyValue.class);
		if(list ==null || list.isEmpty())
			return null;
		else
			return list.get(0).sign_value;
	}

	/**
	 * Upserts through createOrUpdateByKey; a null key writes nothing.
	 */
	public void updateKeyValue (String key ,String value) {

		if(key == null)
			return;
		KeyValue keyValue = new KeyValue();
		keyValue.sign_key = key;
		keyValue.sign_value = value;
		createOrUpdateByKey(keyValue,KeyValue.class);
	}
	
	
	public <T>List<T> query(Map<String, Object> attrMap ,Class<T> cls) {
		List list = null;
		
		Dao<BaseOrmModel, Integer> dao = this.createDao(null, cls);
		try {
			// Equality on every attrMap entry; returns null on failure.
			list = dao.queryForFieldValues(attrMap);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Same equality filter as queryCount, then sorted on order.
	 */
	public <T>List<T> query(Map<String, Object> attrMap ,Class<T> cls	, String order, boolean ascending) {
		List list = null;

		Dao<BaseOrmModel, Integer> dao = this.createDao(null, cls);
		try {
			
			QueryBuilder<BaseOrmModel, Integer> builder = dao.queryBuilder();
			if (null != attrMap) {
				Where<BaseOrmModel , Integer> where = builder.where();
				int i = 0;
				for (Map.Entry<String, Object> entry : attrMap.entrySet()) {

					if (i == 0) {
						where.eq(entry.getKey(),entry.getValue());
					} else {
						where.and().eq(entry.getKey(),entry.getValue());
					}
					i ++ ;
				}
			}
			
			builder.orderBy(order, ascending);
			list = builder.query();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public <T>List<T> query(Map<String, Object> attrMap ,Class<T> cls	, String order, boolean ascending, long limitCount) {
		List list = null;

		Dao<BaseOrmModel, Integer> dao = this.createDao(null, cls);
		try {
			
			QueryBuilder<BaseOrmModel, Integer> builder = dao.queryBuilder();
			if (null != attrMap) {
				Where<BaseOrmModel, Integer> where = builder.where();
				int i = 0;
				for (Map.Entry<String, Object> entry : attrMap.entrySet()) {

					if (i == 0) {
						where.eq(entry.getKey(), entry.getValue());
					} else {
						where.and().eq(entry.getKey(), entry.getValue());
					}
					i++;
				}
			}

			builder.orderBy(order, ascending);
			// The limit applies after sorting, so the first limitCount rows in that order are
			// returned.
			builder.limit(limitCount);
			list = builder.query();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Combines the attrMap equalities with one comparison of column order against objValue, picked
	 * by operator, then sorts on that same column and keeps at most opt rows.
	 */
	public <T>List<T> query(Map<String, Object> attrMap ,int opt	, String order, Object objValue, byte operator	, Class<T> cls) {
		List list = null;
		
		Dao<BaseOrmModel, Integer> dao = this.createDao(null, cls);
		try {
			QueryBuilder<BaseOrmModel, Integer> builder = dao.queryBuilder();
			Where<BaseOrmModel, Integer> where = builder.where();
			int i = 0;
			if (null != attrMap) {
				for (Map.Entry<String, Object> entry : attrMap.entrySet()) {

					if (i == 0)
						where.eq(entry.getKey(), entry.getValue());
					else
						where.and().eq(entry.getKey(), entry.getValue());
					i ++ ;
				}
			}
			
			
	        // Links the comparison to the preceding equalities; the range 0 to 6 covers every case
	        // the switch handles.
	        if (i > 0 && operator >= operatorEquals && operator <= operatorLike)
	        	where.and();
       
	        switch (operator) {
		        case operatorEquals:
		        	where.eq(order, objValue);
		            break;
		        case operatorLT:
		        	where.lt(order, objValue);
		        	break;
		        case operatorLTE:
	            	where.le(order, objValue);
	            	break;
		        case operatorGT:
	            	where.gt(order, objValue);
	            	break;
		        case operatorGTE:
	            	where.ge(order, objValue);
	            	break;
	            case operatorLike:
	            	where.like(order, objValue);
	            	break;
				case operatorIN:
					where.in(order, objValue);
					break;
	            default:
		            break;
	        }
	        
	        // Ascending for GT and GTE, descending otherwise, so the limit keeps the rows closest
	        // to objValue; with objValue 100 and opt 5, GT returns the five smallest values above
	        // 100 in rising order, while LT returns the five largest below 100 in falling order.
	        if (operator != operatorGT && operator != operatorGTE) {
	        	//按order降序排列
		        builder.orderBy(order, false);
		        
	        } else {
	        	//按order升序排列
		        builder.orderBy(order, true);
	        }
	        
	        
	        //只显示opt条
	        builder.limit(Long.valueOf(opt));
	        list = builder.query();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.getInstance().saveThrowableLog(e);
		}
		
		return list;
	}
	
	public <T>List<T> query( Map<String, Object> attrMap , int limit, int offset , int sortFlag, Class<T> cls) {
		return null;
	}
	
	public <T>List<T> query( Map<String, Object> attrMap , int limit, int offset , Class<T> cls) {
		return null;
	}

	/**
	 * @param column  列名
	 * @param from	起始值
	 * @param to 	终点值
	 */
    public <T>List<T> queryWhere (String column ,String from , String to , Class<T> cls) {
    	
        // Inclusive SQL BETWEEN on column with string bounds; returns null on failure.
        Dao dao = createDao(cls);
        try {
			return dao.queryBuilder().where().between(column, from, to).query();
		} catch (Throwable e) {
			e.printStackTrace();

		}
        
        return null;
    }


    /**
     * Returns an unexecuted builder for the caller to add conditions to and run, for example with
     * execQuery.
     */
    public <T> QueryBuilder queryWhere (Class<T> cls) {

        Dao<BaseOrmModel , Integer> dao = createDao(cls);
        return dao.queryBuilder();
    }


	/**
	 * Operator codes read by the operator-based query and deleteWhere overloads.
	 */
	public static final byte operatorLT = 1;
	public static final byte operatorLTE = 2;
	public static final byte operatorGT = 3;
	public static final byte operatorGTE = 4;
    public static final byte operatorEquals = 0;
	public static final byte operatorIN = 5;
	public static final byte operatorLike = 6;
	public static final byte operatorBetween = 7;
	
	/**
	 * @param column  列名
	 * @param from	起始值
	 * @param to 	终点值
	 */
    public long deleteWhere (String column ,String from , String to , Class<?> cls) {

        // Deletes rows whose column lies between from and to inclusive; returns the deleted count,
        // 0 on failure.
        Dao<BaseOrmModel , Integer> dao = createDao(cls);
        long ret = 0;
		try {
			DeleteBuilder<BaseOrmModel, Integer> delBuider = dao.deleteBuilder();
			delBuider.where().between(column, from, to);
			ret = delBuider.delete();
		} catch (Throwable e) {
			e.printStackTrace();
		}
        return ret;
    }
	
	/**
	 * @param column  列名
	 * @param value	删除值
	 */
    public long deleteWhere (String column ,String value , Class<?> cls) {
    	
        // Deletes rows whose column equals value; returns the deleted count, 0 on failure.
        Dao<BaseOrmModel , Integer> dao = createDao(cls);
        long ret = 0;
		try {
			 DeleteBuilder<BaseOrmModel, Integer> delBuider = dao.deleteBuilder();
			 delBuider.where().eq(column, value);
			 ret = delBuider.delete();
		} catch (Throwable e) {
			e.printStackTrace();
		}
        return ret;
    }
    
    /**
	 * @param column  列名
	 * @param value	删除值
	 */
    public long deleteWhere (String column ,Object value , int operator , Class<?> cls) {
    	
        // operator is an int compared with the byte constants through widening, so the same codes
        // apply as in query.
        Dao<BaseOrmModel , Integer> dao = createDao(cls);
        long ret = 0;
		try {
			 DeleteBuilder<BaseOrmModel, Integer> delBuider = dao.deleteBuilder();
			 Where<BaseOrmModel, Integer> where = delBuider.where();
			 
			 switch (operator) {
		        case operatorEquals:
		        	where.eq(column, value);
		        	break;
		        case operatorLT:
		        	where.lt(column, value);
		        	break;
		        case operatorLTE:
	            	where.le(column, value);
	            	break;
		        case operatorGT:
	            	where.gt(column, value);
	            	break;
		        case operatorGTE:
	            	where.ge(column, value);
	            	break;
				case operatorIN:
					where.in(column, value);
					break;
				case operatorLike:
					where.like(column, value);
					break;
	            default:
		            break;
			 }
			 
			 
			 ret = delBuider.delete();
		} catch (Throwable e) {
			e.printStackTrace();
		}
        return ret;
    }

    /**
     * A null map leaves the builder without a where clause, which clears the table just as
     * delete(Class) does.
     */
    public long deleteWhere (Map<String, Object> attrMap , Class<?> cls) {

        Dao<BaseOrmModel , Integer> dao = createDao(cls);
        long ret = 0;
		try {
			DeleteBuilder<BaseOrmModel, Integer> delBuider = dao.deleteBuilder();
			if (null != attrMap) {
				Where<BaseOrmModel, Integer> where = delBuider.where();
				int i = 0;
				for (Map.Entry<String, Object> entry : attrMap.entrySet()) {

					if (i == 0) {
						where.eq(entry.getKey(), entry.getValue());
					} else {
						where.and().eq(entry.getKey(), entry.getValue());
					}
					i++;
				}
			}
			ret = delBuider.delete();
		} catch (Throwable e) {
			e.printStackTrace();
		}
        return ret;
    }

    /**
	 * 按attrMap条件删除，且column不等于value或为空
	 */
    public long deleteWhere (Map<String, Object> attrMap , String column , String value , Class<?> cls) {

        Dao<BaseOrmModel , Integer> dao = createDao(cls);
        long ret = 0;
		try {
			DeleteBuilder<BaseOrmModel, Integer> delBuider = dao.deleteBuilder();
			Where<BaseOrmModel, Integer> where = delBuider.where();
			int i = 0;
			if (null != attrMap) {
				for (Map.Entry<String, Object> entry : attrMap.entrySet()) {

					if (i == 0) {
						where.eq(entry.getKey(), entry.getValue());
					} else {
						where.and().eq(entry.getKey(), entry.getValue());
					}
					i++;
				}
			}
			// The column condition is only added when attrMap had at least one entry.
			if (i > 0) {
				where.and(where.notIn(column, value), where.or().isNull(column));
			}
			ret = delBuider.delete();
		} catch (Throwable e) {
			e.printStackTrace();
		}
        return ret;
    }
    
    public void insertRaw(String sql ,Class<?> cls) {
    	// cls only selects the Dao; any statement executeRaw accepts is run, and failures are only
    	// printed.
    	Dao<BaseOrmModel , Integer> dao = createDao(cls);
    	
    	try {
			dao.executeRaw(sql);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Not synchronized, unlike the upsert batches; InsertBatch receives the Dao directly, not this
     * CommDao.
     */
    public void insertAll(List<BaseOrmModel> objList , Class<?> cls) {
		if (objList != null && objList.size() != 0) {
			InsertBatch  batch = null;

			final Dao<BaseOrmModel, Integer> dao = this.createDao(objList.get(0), cls);
				try {
					batch = new InsertBatch(objList, dao);
					dao.callBatchTasks(batch);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.getInstance().saveThrowableLog(e);
				}
		}
	}
    
    public <T>List<T> queryByLimit(Class<T> cls, long limit , long fromOffset ,String orderColumn , boolean asc) {
    	
    	List list = null;
		try {
			Dao<BaseOrmModel , Integer> dao = createDao(cls);
			QueryBuilder<BaseOrmModel, Integer> builder = dao.queryBuilder();
	    	// For example, limit 20 with offset 40 returns the 41st to 60th rows in orderColumn
	    	// order.
	    	builder.limit(limit); 
	    	builder.offset(fromOffset);  
	        builder.orderBy(orderColumn, asc);  
	    	list = builder.query();
	
		} catch (Throwable e) {
			e.printStackTrace();
		}
    	
    	return list;
    }
    
    public <T>List<T> queryByKey(BaseOrmModel obj, Map<String, Object> keyMap, Class<T> cls) {
		List list = null;
		try {
			// Filters by the caller's keyMap; obj only selects this overload.
			Dao<BaseOrmModel, Integer> dao = this.createDao(obj, cls);

			list = dao.queryForFieldValues(keyMap);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Sets column name to value on every row matching all attrs; a null map leaves the update
	 * without a where clause. Failures are logged.
	 */
	public synchronized void updateAllBykeys (Map<String, Object> attrs, Class<?> cls,String name, Object value) {
		Dao<BaseOrmModel, Integer> dao = this.createDao(null, cls);
		try {
			UpdateBuilder<BaseOrmModel, Integer> builder = dao.updateBuilder();
			builder.updateColumnValue(name, value);  
			if (null != attrs) {
				Where<BaseOrmModel, Integer> where = builder.where();
				int i = 0;
				for (Map.Entry<String, Object> entry : attrs.entrySet()) {

					if (i == 0) {
						where.eq(entry.getKey(), entry.getValue());
					} else {
						where.and().eq(entry.getKey(), entry.getValue());
					}
					i++;
				}
			}

		    builder.update();  
		
		} catch (Exception e) {
			e.printStackTrace();
			Logger.getInstance().saveThrowableLog(e);
		}
		
	}
 
}
