/*
 * Opens the app's SQLite database through OrmLite, by default under a fixed name and version, and
 * reports whether the table for a given model class exists. The create and upgrade hooks are
 * empty, so opening a new database file or raising the version creates or changes no tables here.
 * Callers can use isTableExists to check a table before working with it.
 */
package database.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * DatabaseHelper , 自定义数据库表的创建和更新
 *
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static String DB_NAME = "WindInvestor.db"; // 数据库名字

	/**
	 * Passed to the superclass; when this is higher than the version stored in the file, the
	 * platform calls onUpgrade, which does nothing here.
	 */
	public static int DB_VERSION = 20; // 数据库版本号
	public Context mContext;

	public DatabaseHelper(Context mContext) {
		super(mContext, DB_NAME, null, DB_VERSION);
		this.mContext = mContext;
	}
	/**
	 * The factory argument is ignored; null is always passed to the superclass instead.
	 */
	public DatabaseHelper(Context mContext, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(mContext, databaseName, null, databaseVersion);
		this.mContext = mContext;
	}

	/**
	 * Left empty, so a freshly created database file contains no tables after this runs.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}

	@Override
	public void close() {
		super.close();
	}
	/**
	 * 判断这个表我们操作前是否初始化
	 */
	public boolean isTableExists(Class<?> classz) {
		// Returns false both when the table is missing and when getting the DAO or checking
		// throws, so a false result does not tell the two cases apart.
		try {

			Dao<?, ?> dao = getDao(classz);
			if (!dao.isTableExists()) {
				return false;
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Supplies two lists of model classes, one meant for first creation and one for upgrade.
	 */
	public interface ManagerDataBaseListener {
		List<Class<?>> getInitTabelClass();
		List<Class<?>> getUpgradeTabelClass();
	}
}
