/*
 * Maps the key_value table: a string value stored against a string sign_key, with a getter and
 * setter for each.
 */
package database.orm.model;

import com.selmetix.db.orm.model.BaseOrmModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "key_value")
public class KeyValue extends BaseOrmModel {
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String sign_key;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String sign_value;

	public String getSign_key() {
		return sign_key;
	}

	public String getSign_value() {
		return sign_value;
	}

	/**
	 * Returns the key itself, not sign_value, so getKey and getValue both describe the sign_key
	 * column.
	 */
	@Override
	public String getValue() {
		return sign_key;
	}

	public void setSign_key(String sign_key) {
		this.sign_key = sign_key;
	}

	public void setSign_value(String sign_value) {
		this.sign_value = sign_value;
	}

	@Override
	public String getKey() {
		return "sign_key";
	}
}
