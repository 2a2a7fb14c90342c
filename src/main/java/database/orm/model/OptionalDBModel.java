/*
 * Keeps a byte array against an int id and gives the id as text through getValue, so id 7 yields
 * "7".
 */
package database.orm.model;

import com.selmetix.db.orm.model.BaseOrmModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class OptionalDBModel extends BaseOrmModel {

	@DatabaseField
	public int id;
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	public byte[] bt;

	@Override
	public String getKey() {
		return "id";
	}

	@Override
	public String getValue() {
		return id+"";
	}
}
