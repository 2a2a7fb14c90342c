/*
 * Maps one row of t_channel in wind_money_encrypted.db through ORMLite, with certificateNo and
 * channelID together as the compound key, and rebuilds that table during a database upgrade. On
 * upgrade, the table is dropped and recreated from the current field annotations. saveOldData then
 * turns each string map of the supplied rows into a Channel by reflection through setFieldValue,
 * and inserts them all through CommDao in one insertAll call. getValue and getKey both refer to
 * channelID: the first gives its value and the second its field name.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import android.database.sqlite.SQLiteDatabase;
import com.selmetix.db.CommDao;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wind.deposit.db.DataUpgrader;
import wind.deposit.db.annotation.CompoundPrimaryKey;
import wind.deposit.db.annotation.Upgrade;

/**
 * 
 * 银行（渠道）列表
 * 
 */
@Upgrade(db="wind_money_encrypted.db",table="t_channel")
@CompoundPrimaryKey
@DatabaseTable(tableName = "t_channel")
public class Channel extends BaseOrmModel implements DataUpgrader{

	@DatabaseField
	public String bankRemindText;

	@DatabaseField
	public String bankRemindUrl;
	
	/**
	 * Both key fields are marked uniqueCombo, so only the pair has to be unique: one channelID may
	 * repeat under different certificateNo values, but the table holds at most one row for each
	 * pair.
	 */
	@DatabaseField(uniqueCombo=true)
	@CompoundPrimaryKey(primaryKey=true)
	public String certificateNo;

	@DatabaseField(uniqueCombo=true)
	@CompoundPrimaryKey(primaryKey=true)
	public int channelID;
	@DatabaseField
	public String channelName;
	@DatabaseField
	public String mobilePhone;
	@DatabaseField
	public String protocolContractURL;
	@DatabaseField
	public String protocolRulesURL;
	@DatabaseField
	public int status;
	
	/**
	 * These zero defaults matter during upgrade: a restored row whose map lacks this key or one of
	 * the flags below, or whose value fails to parse, keeps 0.
	 */
	@DatabaseField
	public int verifyType = 0;
	
	@DatabaseField
	public int canAddBankCard = 0;
	@DatabaseField
	public int canSelectBankCard = 0;
	
	@DatabaseField
	public int showBankRemindHeader = 0;

	public Channel() {
	}

	public String getBankRemindText() {
		return bankRemindText;
	}

	public String getBankRemindUrl() {
		return bankRemindUrl;
	}

	public int getCanAddBankCard() {
		return canAddBankCard;
	}

	public int getCanSelectBankCard() {
		return canSelectBankCard;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public int getChannelID() {
		return channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getProtocolContractURL() {
		return protocolContractURL;
	}

	public String getProtocolRulesURL() {
		return protocolRulesURL;
	}

	public int getShowBankRemindHeader() {
		return showBankRemindHeader;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns channelID as decimal text, for example 305 gives "305".
	 */
	@Override
	public String getValue() {
		return channelID + "";
	}

	public int getVerifyType() {
		return verifyType;
	}

	public void setBankRemindText(String bankRemindText) {
		this.bankRemindText = bankRemindText;
	}

	public void setBankRemindUrl(String bankRemindUrl) {
		this.bankRemindUrl = bankRemindUrl;
	}

	public void setCanAddBankCard(int canAddBankCard) {
		this.canAddBankCard = canAddBankCard;
	}

	public void setCanSelectBankCard(int canSelectBankCard) {
		this.canSelectBankCard = canSelectBankCard;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setProtocolContractURL(String protocolContractURL) {
		this.protocolContractURL = protocolContractURL;
	}

	public void setProtocolRulesURL(String protocolRulesURL) {
		this.protocolRulesURL = protocolRulesURL;
	}

	public void setShowBankRemindHeader(int showBankRemindHeader) {
		this.showBankRemindHeader = showBankRemindHeader;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}
	
	/**
	 * Acts only when both names equal the literals exactly (case-sensitive); a call for any other
	 * database or table returns without touching anything.
	 */
	@Override
	public void upgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			String upradeDb, String upradeTable, List<Map<String, String>> dataList) {
		if(!"wind_money_encrypted.db".equals(upradeDb) || !"t_channel".equals(upradeTable)){
			return;
		}
		try {
			// Drop first: createTableIfNotExists would otherwise keep the old table and its old
			// columns. Any exception here is printed and passed on to the caller.
			db.execSQL("drop table t_channel");
			TableUtils.createTableIfNotExists(connectionSource, Channel.class);
			// Runs only after the new table exists, because insertAll writes into it; if the drop
			// fails, nothing is recreated or inserted.
			saveOldData(dataList);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * A null or empty list inserts nothing. Each map becomes one new Channel, and every key must
	 * equal a declared field name exactly. Otherwise getDeclaredField throws, the error is printed
	 * and only that entry is skipped, so the rest of the row still loads. All rows are collected
	 * first and written in a single insertAll.
	 */
	private void saveOldData(List<Map<String, String>> dataList){
		if(dataList == null || dataList.size() <= 0){
			return;
		}
		Channel modifyChannel = null;
		ArrayList<BaseOrmModel> objs = new ArrayList<BaseOrmModel>();
		for(Map<String, String> dataMap : dataList){
			Iterator<Map.Entry<String, String>> it = dataMap.entrySet().iterator();
			modifyChannel = new Channel();
			while(it.hasNext()){
				Map.Entry<String, String> entry = it.next(); 
				try {
					Field field = Channel.class.getDeclaredField(entry.getKey());
					if(null != field){
						field.setAccessible(true);
						setFieldValue(field, modifyChannel, entry.getValue());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}  
			}
			objs.add(modifyChannel);
		}
		CommDao.getInstance().insertAll(objs, Channel.class);
	}
	
	/**
	 * Chooses a parser from the field's declared type. A value that fails to parse, such as "abc"
	 * or null for status, is printed and the field keeps its prior value (0 from the constructor).
	 * Field types not listed here are left unset without any message.
	 */
	private static void setFieldValue(Field field, Object tagetObj, String fieldVal) throws Exception{
		Class<?> fieldType = field.getType();
		if(fieldType.isAssignableFrom(String.class)){
			field.set(tagetObj, fieldVal);
		}else if(fieldType.isAssignableFrom(int.class) || fieldType.isAssignableFrom(Integer.class)){
			try {
				field.set(tagetObj, Integer.parseInt(fieldVal));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(fieldType.isAssignableFrom(short.class) || fieldType.isAssignableFrom(Short.class)){
			try {
				field.set(tagetObj, Short.parseShort(fieldVal));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(fieldType.isAssignableFrom(long.class) || fieldType.isAssignableFrom(Long.class)){
			try {
				field.set(tagetObj, Long.parseLong(fieldVal));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(fieldType.isAssignableFrom(double.class) || fieldType.isAssignableFrom(Double.class)){
			try {
				field.set(tagetObj, Double.parseDouble(fieldVal));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(fieldType.isAssignableFrom(byte.class) || fieldType.isAssignableFrom(Byte.class)){
			try {
				field.set(tagetObj, Byte.parseByte(fieldVal));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(fieldType.isAssignableFrom(float.class) || fieldType.isAssignableFrom(Float.class)){
			try {
				field.set(tagetObj, Float.parseFloat(fieldVal));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if((fieldType.isAssignableFrom(Boolean.class))
				|| fieldType.isAssignableFrom(boolean.class)){
			try {
				// Only the exact text "1" yields true; "true", "0", null or anything else yields
				// false.
				if("1".equals(fieldVal)){
					field.set(tagetObj, Boolean.TRUE);	
				}else{
					field.set(tagetObj, Boolean.FALSE);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the key column's field name rather than its value; getValue supplies the value.
	 */
	@Override
	public String getKey() {
		return "channelID";
	}
}
