/*
 * Stores one piece of cached text under a string id, reporting the "id" column and its value as
 * its key pair.
 */
package database.orm.model;

import com.selmetix.db.orm.model.BaseOrmModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * 公用的缓存类
 *
 */
public class CommonCacheModel extends BaseOrmModel {
	@DatabaseField(dataType = DataType.STRING)
	public String id;

	@DatabaseField(dataType = DataType.LONG_STRING)
	public String data;

	@Override
	public String getKey() {
		return "id";
	}

	@Override
	public String getValue() {
		return id;
	}
}
