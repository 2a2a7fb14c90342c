/*
 * Maps the _newLoginUserInfo table, one row per login user name, with a password and an account
 * flag, all stored as long text.
 */
package database.orm.model;

import com.selmetix.db.orm.model.BaseOrmModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "_newLoginUserInfo")
public class LoginUserInfoModel extends BaseOrmModel {
	/**
	 * No columnName is given, so OrmLite uses the field names, prefixes included, as column names.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String a_loginUserName;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String b_loginUserPass;
	/**
	 * Kept as text, not a boolean, and it has no getter or setter, so it is read and written
	 * directly.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String c_isIwindAccount;

	public String getA_loginUserName() {
		return a_loginUserName;
	}

	public String getB_loginUserPass() {
		return b_loginUserPass;
	}

	/**
	 * Must match the field name exactly, because the annotation sets no separate column name.
	 */
	@Override
	public String getKey() {
		return "a_loginUserName";
	}
	@Override
	public String getValue() {
		return this.a_loginUserName;
	}

	public void setA_loginUserName(String a_loginUserName) {
		this.a_loginUserName = a_loginUserName;
	}

	public void setB_loginUserPass(String b_loginUserPass) {
		this.b_loginUserPass = b_loginUserPass;
	}
}
