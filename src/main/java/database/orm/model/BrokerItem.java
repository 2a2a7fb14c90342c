/*
 * Holds one broker's connection, login and display settings as an OrmLite row and lets it pass
 * between Android components as a Parcelable. writeToParcel and CREATOR must handle values in
 * exactly the same order and with the same types, or values land in the wrong fields. Only some
 * stored fields travel in a parcel: otherinfo1, otherinfo2 and isCheckedAgree are never written,
 * so a copy read back has them at their defaults (null, null, false). getKey and getValue describe
 * the row by its id field.
 */
package database.orm.model;

import com.selmetix.db.orm.model.BaseOrmModel;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * 券商结构体
 *
 */
public class BrokerItem extends BaseOrmModel implements Parcelable{
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String id;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String name;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String ip;
	@DatabaseField(dataType = DataType.INTEGER)
	public int port;
	@DatabaseField(dataType = DataType.INTEGER)
	public int isCheckDept;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String logoPath;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String loginOrgName;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String loginOrgID;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String loginAccount;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String otherinfo1;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String otherinfo2;
	/**
	 *  外链地址
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String url;
	/**
	 * 券商状态
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String status;
	/**
	 * 验证码
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String hasAuthCode;

	/**
	 * 警告语
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String alertMsg;

	/**
	 * 插件名称
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String pluginName;
	/**
	 * 券商类型
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String type;
	/**
	 * 券商更新的时间
	 */
	@DatabaseField
	public long updataTime;
	/**
	 * 是否勾选同意按钮
	 *
	 */
	@DatabaseField
	public boolean isCheckedAgree;

	/**
	 * Rebuilds a broker by reading values in the order writeToParcel wrote them; type is read
	 * right after loginAccount to match the write side, not the order the fields are declared.
	 */
	public static final Parcelable.Creator<BrokerItem> CREATOR = new Parcelable.Creator<BrokerItem>() {
		@Override
		public BrokerItem createFromParcel(Parcel in) {
			BrokerItem brokerItem = new BrokerItem();
			brokerItem.id = in.readString();
			brokerItem.name = in.readString();
			brokerItem.ip = in.readString();
			brokerItem.port = in.readInt();
			brokerItem.isCheckDept = in.readInt();
			brokerItem.logoPath = in.readString();
			brokerItem.loginOrgName = in.readString();
			brokerItem.loginOrgID = in.readString();
			brokerItem.loginAccount = in.readString();
			brokerItem.type = in.readString();
			brokerItem.url = in.readString();
			brokerItem.status = in.readString();
			brokerItem.hasAuthCode = in.readString();
			brokerItem.alertMsg = in.readString();
			brokerItem.pluginName = in.readString();
			// The long read last pairs with writeLong as the final write; changing its position or
			// type would shift or corrupt the values around it.
			brokerItem.updataTime = in.readLong();
			return brokerItem;
		}

		@Override
		public BrokerItem[] newArray(int size) {
			return new BrokerItem[size];
		}
	};

	/**
	 * Used by CREATOR and needed by OrmLite, which builds rows by reflection through a no-argument
	 * constructor.
	 */
	public BrokerItem(){

	}
	public BrokerItem(String id){
		this.id = id;
	}
	public BrokerItem(String id,String name){
		this.id = id;
		this.name = name;
	}
	public BrokerItem(String id,String name,String ip,int port){
		this.id = id;
		this.name = name;
		this.ip = ip;
		this.port = port;
	}

	@Override
	public int describeContents() {
		// Zero, since the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString gives it back, so unset string fields survive
		// the round trip as null.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(ip);
		dest.writeInt(port);
		dest.writeInt(isCheckDept);
		dest.writeString(logoPath);
		dest.writeString(loginOrgName);
		dest.writeString(loginOrgID);
		dest.writeString(loginAccount);
		// type is written here, before url, rather than where it is declared; CREATOR reads it at
		// the same point.
		dest.writeString(type);
		dest.writeString(url);
		dest.writeString(status);
		dest.writeString(hasAuthCode);
		dest.writeString(alertMsg);
		dest.writeString(pluginName);
		dest.writeLong(updataTime);
	}

	/**
	 * Returns the column name "id", which getValue pairs with this object's id; for id "12" the
	 * pair is "id" and "12".
	 */
	@Override
	public String getKey() {
		return "id";
	}
	@Override
	public String getValue() {
		return id;
	}
}
