/*
 * Maps a row of the history_value table: raw bytes filed under the _onlymark text, with the update
 * time kept as text rather than a number.
 */
package database.orm.model;

import com.selmetix.db.orm.model.BaseOrmModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 历史数据的结构体
 *
 */
@DatabaseTable(tableName = "history_value")
public class HistoryValue extends BaseOrmModel {
	@DatabaseField(dataType = DataType.LONG_STRING, columnName = "_onlymark")
	public String _onlymark;
	/**
	 * BYTE_ARRAY persists the array as a blob column.
	 */
	@DatabaseField(dataType = DataType.BYTE_ARRAY, columnName = "_historyvalue")
	public byte[] _historyvalue;
	@DatabaseField(dataType = DataType.LONG_STRING, columnName = "_updatetime")
	public String _updatetime;

	@Override
	public String getKey() {
		return "_onlymark";
	}

	@Override
	public String getValue() {
		return _onlymark;
	}
}
