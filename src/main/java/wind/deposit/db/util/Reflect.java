package wind.deposit.db.util;

import com.j256.ormlite.table.DatabaseTable;

import wind.deposit.db.annotation.Upgrade;

/**
 * <p>
 * 负责提取Class对象里的信息的工具
 * 
 */
public final class Reflect {

	/**
	 * 获取对象对应的表名称
	 * 
	 * @param cls
	 * @return
	 */
	public static String getTableName(Class<?> cls) {
		// A null class throws NullPointerException here.
		Checker.isNull("clazz is null." , cls);

		DatabaseTable dt = cls.getAnnotation(DatabaseTable.class);
		// Without the ORMLite annotation or its table name, the simple class name is the table name.
		if (dt == null || dt.tableName().length() == 0) {
			return cls.getSimpleName();
		}

		return dt.tableName();
	}

	/**
	 * 
	 * <p>
	 * 返回null代表该model不需要升级函数
	 * 
	 * @param cls
	 * @return String[0]dbName, String[1]tableName
	 */
	public static String[] getUpgradeInfo(Class<?> cls) {
		Checker.isNull("clazz is null." , cls);

		Upgrade upgrade = cls.getAnnotation(Upgrade.class);
		// Null here means the model has no upgrade step.
		if (upgrade == null) {
			return null;
		}

		return new String[] { upgrade.db(), upgrade.table() };
	}
}
