/*
 * Caches arbitrary objects as fastjson strings in CommonCacheModel rows keyed by id. It uses the
 * CommDao singleton's key-based upsert, key query and table-wide delete. The read methods parse
 * the stored text back into a list or an object, and return null when the data is missing or
 * cannot be parsed.
 */
package database.orm;

import com.alibaba.fastjson.JSON;

import database.orm.model.CommonCacheModel;

import java.util.List;

import com.blankj.utilcode.util.Utils;

public class CommonCacheUtil {

	/**
	 * 
	 * @Title: saveCache
	 * @Description: 保存数据进入缓存表
	 * @param @param id
	 * @param @param obj
	 * @throws
	 */
	public static void saveCache(String id,Object obj){
		CommonCacheModel iCache = new CommonCacheModel();
		iCache.id = id;
		// JSON.toJSONString serializes the object; the reading methods parse this same text back.
		iCache.data = JSON.toJSONString(obj);
		// createOrUpdateByKey updates the row that matches the model's key, or inserts one when
		// none matches.
		CommDao.getInstance(Utils.getApp()).createOrUpdateByKey(iCache, CommonCacheModel.class);
	}
	
	/**
	 * 
	 * @Title: saveCacheString
	 * @Description: 保存字符串进缓存表
	 * @param @param id
	 * @param @param str
	 * @throws
	 */
	public static void saveCacheString(String id,String str){
		CommonCacheModel iCache = new CommonCacheModel();
		iCache.id = id;
		iCache.data = str;
		CommDao.getInstance(Utils.getApp()).createOrUpdateByKey(iCache, CommonCacheModel.class);
	}
	
	/**
	* @constructor   getCacheList
	* @description   获取数据集合
	* @param         如果 缓存里有则解析成JsonArray 反之返回空
	* @return        返回数据结果
	 */
	@SuppressWarnings("unchecked")
	public static List<?> getCacheList(String id,Class<?> clazz){
		CommonCacheModel ic = new CommonCacheModel();
		ic.id = id;
		List<CommonCacheModel> list = CommDao.getInstance(Utils.getApp()).queryByKey(ic, CommonCacheModel.class);
		// A row is used only when exactly one matches. With zero or several matches, ic stays the
		// locally built model, and its data field decides the result.
		if  (list != null && list.size() == 1) {
			ic = list.get(0);
		}
		
		if ( ic.data != null) {
			try {
				// A parse failure is printed and returns null instead of throwing.
				return JSON.parseArray(ic.data, clazz);
			} catch (Exception e) {
				e.printStackTrace();
				return  null;
			}
		}else {
			return null;
		}
	}
	
	/**
	* @constructor   getCacheObject
	* @description   获取数据对象 如果 缓存里有则解析成JsonObject 反之返回null
	 */
	
	@SuppressWarnings("unchecked")
	public static Object getCacheObject(String id,Class<?> clazz) {
		// The outer catch turns any other failure during lookup into a null result.
		try {
			CommonCacheModel ic = new CommonCacheModel();
			ic.id = id;
			List<CommonCacheModel> list = CommDao.getInstance(Utils.getApp()).queryByKey(ic, CommonCacheModel.class);
			if  (list != null && list.size() == 1) {
				ic = list.get(0);
			}
			
			if ( ic.data != null) {
				try {
					return JSON.parseObject(ic.data, clazz);
				} catch (Exception e) {
					e.printStackTrace();
					return  null;
				}
			}else {
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	
	/** 
	* @constructor   cleanCache 
	* @description   清空缓存
	 */
	public static int cleanCache(){
		// Deletes every cache row. The result is the removed row count, or -1 when the delete
		// failed.
		return  CommDao.getInstance(Utils.getApp()).delete(CommonCacheModel.class);
	}
	
}
