/*
 * Reads a named field by reflection, private ones included, and on any failure logs a warning and
 * returns null.
 */
package app.ui.util;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * 此类用于根据反射获取字段值等操作
 * 
 */
public class ReflectUtil {
	public static final int DEFAULT_VALUE = 0;

	/**
	 * 根据反射获取字段值
	 * 
	 * @param clazz
	 *            字段节点
	 * @param fieldNameString
	 *            具体字段名
	 * @param object
	 *            从该对象获取字段值
	 * @return 获取所得字段的值
	 */
	public static Object getFieldValue(Class<?> clazz, String fieldNameString,
			Object object) {
		try {
			// getDeclaredField searches only clazz itself, so an inherited field must be read
			// through its declaring superclass.
			Field fieldFeatureObject = clazz.getDeclaredField(fieldNameString);
			fieldFeatureObject.setAccessible(true);
			return fieldFeatureObject.get(object);
		} catch (Exception e) {
			Log.w("ReflectUtil", Log.getStackTraceString(e));
			return null;
		}
	}

}
