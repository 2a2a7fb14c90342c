/*
 * Stores and reads cached data as strings in CommonCacheModel rows keyed by id, through the
 * CommDao singleton. Saving stores the object as a string made by CommonUtil2.toJsonString and
 * upserts it with createOrUpdateByKey; reading looks the row up by id with queryByKey and parses
 * its data into the requested class.
 */
package com.selmetix.db;

import database.orm.model.CommonCacheModel;

import h.m.s.util.CommonUtil2;

import java.util.List;

public class CommonCacheUtil {

	/**清空缓存*/
	public static int cleanCache () {

		// Returns the deleted row count, or -1 on failure.
		int ret =  CommDao.getInstance().delete(CommonCacheModel.class);

		return ret;
	}
	
	public static List<?> getCacheList (String key ,Class<?> cls) {
		

		CommonCacheModel model = new CommonCacheModel();
		model.id = key;
		List<CommonCacheModel> tempList = CommDao.getInstance().queryByKey(model, CommonCacheModel.class);
		// Only exactly one match replaces the probe model; otherwise data is read from the probe
		// itself.
		if(tempList !=null && tempList.size() ==1){
			model = tempList.get(0);
		}
		
		if(model.data !=null)
			return CommonUtil2.parseJsonList(model.data, cls);
		return null;
	}
	
	public static Object getCacheObject (String key ,Class<?> cls) {
		
		try {
			CommonCacheModel model = new CommonCacheModel();
			model.id = key;
			List<CommonCacheModel> tempList = CommDao.getInstance().queryByKey(model, CommonCacheModel.class);
			// Same single-match rule as getCacheList; parse errors are caught and give null.
			if(tempList !=null && tempList.size() ==1){
				model = tempList.get(0);
			}
			
			if(model.data !=null)
				return CommonUtil2.parseJsonBean(model.data, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveCache (String id, Object obj) {
		try {
			CommonCacheModel model = new CommonCacheModel();
			model.id = id;
			model.data = CommonUtil2.toJsonString(obj);
			CommDao.getInstance().createOrUpdateByKey(model, CommonCacheModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveCacheString (String id ,String obj) {
		// Stores obj as given, with no conversion and no catch around the upsert.
		CommonCacheModel model = new CommonCacheModel();
		model.id = id;
		model.data = obj;
		CommDao.getInstance().createOrUpdateByKey(model, CommonCacheModel.class);
	}
}
