/*
 * Maps a row of indicator_table, keyed by the windcode column, with a numeric type and two text
 * fields.
 */
package database.orm.model;

import com.selmetix.db.orm.model.BaseOrmModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 指标表面
 *
 */
@DatabaseTable(tableName = "indicator_table")
public class IndicatorTable extends BaseOrmModel {
	@DatabaseField(dataType = DataType.STRING, columnName = "windcode")
	public String windCode;
	/**
	 * Starts at -99 rather than 0, so a new object holds -99 until type is assigned.
	 */
	@DatabaseField(dataType = DataType.INTEGER, columnName = "type")
	public int type = -99;

	@DatabaseField(dataType = DataType.STRING, columnName = "shortname")
	public String shortName;
	@DatabaseField(dataType = DataType.STRING, columnName = "securityType")
	public String securityType;

	/**
	 * The column name is all lower case while the field is windCode; getValue reads that field.
	 */
	@Override
	public String getKey() {
		return "windcode";
	}

	@Override
	public String getValue() {
		return windCode;
	}
}
