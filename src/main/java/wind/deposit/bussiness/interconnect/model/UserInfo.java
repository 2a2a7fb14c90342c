/*
 * Holds the signed-in user's record and maps it through ORMLite to table t_userinfo. Credentials,
 * session id, account and user ids, phone and three login flags are stored columns, while
 * photohttp, tradeAccount and userAccount live only in memory. getKey and getValue together name
 * AccountID as the record's key and give its value as text. As a DataUpgrader, upgrade drops and
 * recreates the table. saveOldData then turns each old row, a column-to-text map, into a fresh
 * UserInfo by reflection through setFieldValue and inserts all of them through CommDao.
 */
package wind.deposit.bussiness.interconnect.model;

import android.text.TextUtils;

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
import wind.deposit.db.annotation.Upgrade;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

@DatabaseTable(tableName = "t_userinfo")
@Upgrade(db = "wind_money_encrypted.db", table = "t_userinfo",isAutoUpgrade = false)
public class UserInfo extends BaseOrmModel implements DataUpgrader{
	
	@DatabaseField
	private String loginName;
	@DatabaseField
	private String password;
	@DatabaseField
	private String lastLoginTime;


	@DatabaseField
	public String sessionId;
	/**
	 * This is a unique column and also the key named by getKey, so SQLite rejects a second row
	 * with the same AccountID.
	 */
	@DatabaseField(unique= true)
	public int AccountID;

	/**
	 * New instances start anonymous, without auto-login and with password saving on; rows rebuilt
	 * in saveOldData keep these defaults for any column their map lacks.
	 */
	@DatabaseField
	private boolean isAnonymousUser = true;
	@DatabaseField
	private boolean isAutoLogin = false;
	@DatabaseField
	private boolean isSavePassword = true;

	@DatabaseField
	public int UserID;
    @DatabaseField
    public String UserPhone;
    /** The avatar's address, shown on the user's forum posts and replies. */
    public String photohttp;

	/**
	 * Neither of these fields has a DatabaseField annotation, so they are never written to
	 * t_userinfo and come back null when a row is loaded from it.
	 */
	private TradeAccount tradeAccount;
	private  UserAccountInfo userAccount;



	public int getAccountID() {
		return AccountID;
	}




	public boolean getIsSavePassword() {
		return isSavePassword;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getLoginName() {
		return loginName;
	}

    /**
     * 返回掩码手机号
     */
    public String getMaskNumber() {
        // Only an 11-character phone is masked, keeping the first three and last four characters:
        // 12345678901 becomes 123****8901. Any other length, an empty string or null is returned
        // unchanged.
        String number = UserPhone;
        if(!TextUtils.isEmpty(UserPhone)&&UserPhone.length()==11)
        {
            number=UserPhone.substring(0,3)+"****"+UserPhone.substring(7);
        }
        return number;
    }

	public String getPwd() {
		return password;
	}

	public TradeAccount getTradeAccount() {
		return tradeAccount;
	}

	public UserAccountInfo getUserAccount() {
		return userAccount;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	@Override
	public String getValue() {
		// Gives the text form of AccountID for the key named in getKey, e.g. 42 gives "42".
		return AccountID+"";
	}




	public boolean isAnonymousUser() {
		return isAnonymousUser;
	}

	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	public void setAccountID(int accountID) {
		AccountID = accountID;
	}

	public void setAnonymousUser(boolean isAnonymousUser) {
		this.isAnonymousUser = isAnonymousUser;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public void setIsSavePassword(boolean isSavePassword) {
		this.isSavePassword = isSavePassword;
	}


	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	public void setTradeAccount(TradeAccount tradeAccount) {
		this.tradeAccount = tradeAccount;
	}

	public void setUserAccount(UserAccountInfo userAccount) {
		this.userAccount = userAccount;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	@Override
	public String toString() {
		// photohttp, tradeAccount and userAccount are left out of this text.
		return "UserInfo [AccountID=" + AccountID + ", isAnonymousUser="
				+ isAnonymousUser + ", isAutoLogin=" + isAutoLogin
				+ ", isSavePassword=" + isSavePassword + ", lastLoginTime="
				+ lastLoginTime + ", loginName=" + loginName + ", password="
				+ password + ", sessionId=" + sessionId + ", UserID=" + UserID + ", UserPhone=" + UserPhone + "]";
	}

    @Override
    public String getKey() {
        return "AccountID";
    }
    /**
     * Copies field by field rather than cloning. photohttp is not copied, and userAccount and
     * tradeAccount are shared references, not copies.
     */
    public UserInfo copySelf(){
        UserInfo userInfo = new UserInfo();
        userInfo.AccountID = this.AccountID;
        userInfo.isAnonymousUser = this.isAnonymousUser;
        userInfo.isAutoLogin = this.isAutoLogin;
        userInfo.isSavePassword = this.isSavePassword;
        userInfo.lastLoginTime = this.lastLoginTime;
        userInfo.loginName = this.loginName;
        userInfo.password = this.password;
        userInfo.sessionId = this.sessionId;
        userInfo.UserID = this.UserID;
        userInfo.UserPhone = this.UserPhone;
        userInfo.userAccount = this.userAccount;
        userInfo.tradeAccount = this.tradeAccount;
        return userInfo;
    }

    @Override
    public void upgrade(SQLiteDatabase database, ConnectionSource connectionSource, String db, String table, List<Map<String, String>> oldData) {
        // Any other database or table name returns at once and leaves the table untouched.
        if(!"wind_money_encrypted.db".equals(db)
                ||!"t_userinfo".equals(table))
            return;
        try {
            // Order matters: the old table is dropped, the current schema is created, and then the
            // rows passed in as oldData are reinserted. An exception in any of these steps is
            // printed and not rethrown.
            database.execSQL("drop table t_userinfo");
            TableUtils.createTableIfNotExists(connectionSource,UserInfo.class);
            saveOldData(oldData);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
    private void saveOldData(List<Map<String, String>> datas)
    {
        // Null or empty input inserts nothing.
        if(datas==null||datas.size()<=0)
            return;
        List<BaseOrmModel> list = new ArrayList<>();
        String key;
        String value;
        Iterator<Map.Entry<String,String>> iterator;
        Map.Entry<String,String> entry;
        // Each map is one old row, and each key must equal a declared field name exactly, e.g.
        // "AccountID". An unknown key throws NoSuchFieldException, which is printed before the
        // loop moves on to the next key.
        for(Map<String,String> data :datas){
            iterator = data.entrySet().iterator();
            UserInfo userInfo = new UserInfo();
            while (iterator.hasNext()) {
                entry = iterator.next();
                key = entry.getKey();
                value = entry.getValue();
                try {
                    Field field = UserInfo.class.getDeclaredField(key);
                    if(field != null){
                        field.setAccessible(true);
                        setFieldValue(field,userInfo,value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The row is added even when no key matched, which leaves a UserInfo holding only its
            // defaults.
            list.add(userInfo);
        }
        // All rebuilt rows are inserted together in one insertAll call.
        CommDao.getInstance().insertAll(list, UserInfo.class);
    }

    /**
     * Chooses a conversion by the field's declared type; a field whose type matches no branch,
     * such as TradeAccount, is skipped without error.
     */
    @SuppressWarnings("rawtypes")
    private static void setFieldValue(Field field, Object object, String value) throws Exception {
        Class clazz = field.getType();

        if (clazz.isAssignableFrom(String.class)) {
            // A String field takes the text as it is, null included; an IllegalAccessException
            // here is not caught and goes up to saveOldData.
            field.set(object, value);
        }
        else if (clazz.isAssignableFrom(int.class) || clazz.isAssignableFrom(Integer.class)) {
            // A value that fails to parse, including null, is printed and leaves the field at its
            // current value, e.g. "abc" for AccountID keeps 0.
            try{
                field.set(object, Integer.parseInt(value));
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (clazz.isAssignableFrom(short.class) || clazz.isAssignableFrom(Short.class)) {
            try{
                field.set(object, Short.parseShort(value));
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (clazz.isAssignableFrom(long.class) || clazz.isAssignableFrom(Long.class)) {
            try{
                field.set(object, Long.parseLong(value));
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (clazz.isAssignableFrom(double.class) || clazz.isAssignableFrom(Double.class)) {
            try{
                field.set(object, Double.parseDouble(value));
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (clazz.isAssignableFrom(byte.class) || clazz.isAssignableFrom(Byte.class)) {
            try{
                field.set(object, Byte.parseByte(value));
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (clazz.isAssignableFrom(float.class) || clazz.isAssignableFrom(Float.class)) {
            try{
                field.set(object, Float.parseFloat(value));
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (clazz.isAssignableFrom(Boolean.class)||clazz.isAssignableFrom(boolean.class)) {
            try {
                // Only the text "1" becomes true; "0", "true", null or anything else sets false.
                if ("1".equals(value))
                    field.set(object, true);
                else
                    field.set(object, false);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
