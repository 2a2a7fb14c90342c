/*
 * Caches a server's name and address in the ServerNode table under the short column names a and b.
 * The getter and setter names follow those column letters rather than the field names.
 */
package database.orm.model;

import com.selmetix.db.orm.model.BaseOrmModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 服务节点缓存数据
 *
 */
@DatabaseTable(tableName = "ServerNode")
public class ServerNode extends BaseOrmModel {

	/**
	 * OrmLite creates rows through this no-argument constructor and then sets the fields.
	 */
	public ServerNode() {
		// for OrmLite
	}

	@DatabaseField(columnName = "a", dataType = DataType.LONG_STRING)
	public String serverName;
	@DatabaseField(columnName = "b", dataType = DataType.LONG_STRING)
	public String serverAddress;

	/**
	 * Reads serverName, stored in column a; the method name follows the column, not the field.
	 */
	public String getA_servername() {
		return serverName;
	}

	public String getB_serveraddress() {
		return serverAddress;
	}

	public void setA_servername(String serverName) {
		this.serverName = serverName;
	}

	public void setB_serveraddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}


	public ServerNode(String serverName, String serverAddress) {
		this.serverName = serverName;
		this.serverAddress = serverAddress;
	}
}
