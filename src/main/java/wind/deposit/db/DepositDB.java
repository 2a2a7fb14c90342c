/*
 * Keeps the logged-in user's records in the local database through CommDao. These cover UserInfo
 * rows and, linked to them, a trade account, a user account, bound cards and channels. It also
 * keeps serialized history lists under a composite key. saving a user first writes the linked
 * records, then stores a copy of the UserInfo passed through
 * SensitiveValueHandler.handleUserInfo4Write. The getters apply handleUserInfo4Read to what they
 * load. getLoginUser and getLoginUserByName also attach the linked account data through
 * getExpUserinfo.
 */
package wind.deposit.db;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.selmetix.db.CommDao;
import com.selmetix.db.DBAssist;
import database.orm.model.HistoryValue;
import com.selmetix.sky.utils.Assist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.db.util.SensitiveValueHandler;
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

public class DepositDB {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DepositDB instance = null;

    private DepositDB() {
    }

    /**
     * 补充用户的交易账户及用户账户信息
     */
    private UserInfo getExpUserinfo(UserInfo userInfo) {
        if (userInfo == null) return userInfo;

        // Both linked accounts are looked up by the user's AccountID.
        UserAccountInfo account = getUserAccount(userInfo.AccountID);
        TradeAccount trade = getTradeAccount(userInfo.AccountID);

        // When no trade account is stored, a new one holding only the accountId is attached, so
        // the returned user always has a trade account.
        if (trade != null) userInfo.setTradeAccount(trade);
        else {
            trade = new TradeAccount();
            trade.accountId = userInfo.AccountID;
            userInfo.setTradeAccount(trade);
        }

        // The user account is attached only when it exists and has a non-empty masked certificate
        // number. That number keys the channel and card lookups, and parseBindInfo runs after both
        // lists are set.
        if (null != account && !TextUtils.isEmpty(account.getCertificateNoMask())) {
            account.setChannelList(getChannelList(account.getCertificateNoMask()));
            account.setBindCardList(getBindCardList(account.getCertificateNoMask()));
            account.parseBindInfo();
            userInfo.setUserAccount(account);
        }

        return userInfo;
    }

    /**
     * Get DepositDB instance
     *
     * @return DepositDB instance
     */
    public static DepositDB getInstance() throws SQLiteException {

        if (instance == null) {
            instance = new DepositDB();
        }
        return instance;
    }

    private TradeAccount getTradeAccount(int accountId) {
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("accountId", accountId);
        List<?> list = CommDao.getInstance().query(conditions, TradeAccount.class);
        if (list != null && list.size() > 0) {
            return (TradeAccount) list.get(0);
        }
        return null;
    }

    /**
     * Deletes the trade account first, when present, and then the user row. It returns true only
     * when CommDao reports exactly one user row deleted. The user account, cards and channels are
     * left in storage.
     */
    public synchronized boolean deleteLoginUser(UserInfo userInfo) {
        boolean result;

        if (userInfo == null) {
            return false;
        }
        if (userInfo.getTradeAccount() != null) {
            CommDao.getInstance().delete(userInfo.getTradeAccount(), TradeAccount.class);
        }
        result = CommDao.getInstance().delete(userInfo, UserInfo.class) == 1;

        return result;
    }

    public List<UserInfo> getAllLoginUser() {
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("isAnonymousUser", false);

        // Non-anonymous users ordered on lastLoginTime. Unlike getLoginUser, these entries do not
        // get their linked accounts attached.
        List<UserInfo> users = CommDao.getInstance().query(conditions, UserInfo.class, "lastLoginTime", false);
        // Stored encrypted by saveLoginUser; read back plain, as getLoginUser does.
        if (users != null) for (UserInfo user : users) SensitiveValueHandler.handleUserInfo4Read(user);
        return users;
    }

    /**
     * Returns null, not an empty array, for an empty certificate number or when no card matches.
     * getChannelList behaves the same way.
     */
    public BindCardInfo[] getBindCardList(String certificateNo) {
        if (TextUtils.isEmpty(certificateNo)) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("certificateNo", certificateNo);
        List<?> cards = CommDao.getInstance().query(map, BindCardInfo.class);
        if (cards == null || cards.size() == 0) return null;
        BindCardInfo[] bindcards = new BindCardInfo[cards.size()];
        cards.toArray(bindcards);
        return bindcards;
    }

    public Channel[] getChannelList(String certificateNo) {
        if (TextUtils.isEmpty(certificateNo)) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("certificateNo", certificateNo);
        List<?> channelList = CommDao.getInstance().query(map, Channel.class);
        if (channelList == null || channelList.size() == 0) return null;
        Channel[] channels = new Channel[channelList.size()];
        channelList.toArray(channels);
        return channels;
    }

    public UserInfo getLoginUser() {
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("isAnonymousUser", false);
        List<?> loginUserInfo = CommDao.getInstance().query(conditions, UserInfo.class, "lastLoginTime", false);

        if (loginUserInfo == null || loginUserInfo.size() == 0) return null;

        // Takes the first row of the lastLoginTime ordering. Linked accounts are attached before
        // the sensitive fields are read back.
        UserInfo userInfo = (UserInfo) loginUserInfo.get(0);
        userInfo = getExpUserinfo(userInfo);
        if (userInfo != null) {
            SensitiveValueHandler.handleUserInfo4Read(userInfo);
        }

        return userInfo;
    }

    /** The latest anonymous (not logged-in) user kept on this device, or null when there is none. */
    public UserInfo getAnonymousLoginUser() {
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("isAnonymousUser", true);
        List<?> users = CommDao.getInstance().query(conditions, UserInfo.class, "lastLoginTime", false);
        UserInfo user = users == null || users.isEmpty() ? null : (UserInfo) users.get(0);
        // Stored encrypted by saveLoginUser; read back plain, as getLoginUser does.
        if (user != null) SensitiveValueHandler.handleUserInfo4Read(user);
        return user;
    }

    public UserInfo getLoginUserByName(String userName) {
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("loginName", userName);
        // Matches on loginName; if several rows share the name, the first one returned is used.
        List<?> loginUserInfo = CommDao.getInstance().query(conditions, UserInfo.class);
        if (loginUserInfo == null || loginUserInfo.size() == 0) {
            return null;
        }
        UserInfo userInfo = (UserInfo) loginUserInfo.get(0);
        userInfo = getExpUserinfo(userInfo);
        if (userInfo != null) {
            SensitiveValueHandler.handleUserInfo4Read(userInfo);
        }
        return userInfo;
    }

    public UserAccountInfo getUserAccount(int accountID) {
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("accountID", accountID);
        List<?> list = CommDao.getInstance().query(conditions, UserAccountInfo.class);
        if (list == null || list.size() == 0) return null;
        return (UserAccountInfo) list.get(0);
    }

    public List<HistoryValue> queryHistoryValue(Map<String, Object> condition) {
        return CommDao.getInstance().query(condition, HistoryValue.class);
    }

    public List<?> queryHistoryValue2(int category, int type, String key) {
        List<?> result = null;
        Map<String, Object> conditions = new HashMap<String, Object>();
        // History rows are keyed as category%type%key, so 1, 2, "abc" gives "1%2%abc".
        // saveHistoryValue and queryHistoryValue build the same string.
        conditions.put("_onlymark", category + "%" + type + "%" + key);

        List<?> list = CommDao.getInstance().query(conditions, HistoryValue.class);
        if (list == null || list.size() == 0) {
            return null;
        }

        HistoryValue historyValue = (HistoryValue) list.get(0);
        if (historyValue != null && historyValue._historyvalue != null) {
            // Deserializes the stored value back into the list written by saveHistoryValue. The
            // result is null when the row has no stored value.
            result = (List<?>) DBAssist.unSerialize(historyValue._historyvalue);
        }

        return result;
    }

    public void saveBindCardList(BindCardInfo[] cards) {
        // A null or empty array writes nothing; otherwise every card is created or updated in one
        // call.
        if (cards == null || cards.length == 0) {
            return;
        }
        List<BindCardInfo> list = new ArrayList<BindCardInfo>(cards.length);
        list.addAll(Arrays.asList(cards));
        CommDao.getInstance().createOrUpdateAll(list, BindCardInfo.class);
    }

    public void saveChannelList(Channel[] channelList) {
        if (channelList == null || channelList.length == 0) return;
        List<Channel> list = new ArrayList<Channel>(channelList.length);
        list.addAll(Arrays.asList(channelList));
        CommDao.getInstance().createOrUpdateAll(list, Channel.class);
    }

    /**
     * userInfo must not be null. Without a user account it returns false and writes nothing;
     * otherwise it writes the cards, then the channels, then the account.
     */
    public boolean saveExpUserinfo(UserInfo userInfo) {
        UserAccountInfo userAccount = userInfo.getUserAccount();
        if (userAccount == null) return false;

        saveBindCardList(userAccount.getBindCardList());
        saveChannelList(userAccount.getChannelList());
        saveUserAccount(userAccount);
        return true;
    }

    public void saveHistoryValue(int category, int type, String key, List<?> datas) {
        HistoryValue hv = new HistoryValue();
        hv._historyvalue = DBAssist.serialize(datas);
        hv._onlymark = category + "%" + type + "%" + key;
        // The update time is stored as text in yyyy-MM-dd HH:mm:ss form.
        hv._updatetime = Assist.getCurDate("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("_onlymark", category + "%" + type + "%" + key);

        CommDao.getInstance().query(conditions, HistoryValue.class);
        // The row is written with the same composite mark used to read it back.
        CommDao.getInstance().createOrUpdateByKey(hv, HistoryValue.class);
    }

    public synchronized boolean saveLoginUser(UserInfo userInfo) {
        boolean result;

        if (userInfo == null) {
            return false;
        }
        // Linked records are written before the user row. The caller's object stays unchanged,
        // because only the copy goes through handleUserInfo4Write. The result is true only when
        // CommDao returns 1 for the user row.
        if (userInfo.getTradeAccount() != null) {
            CommDao.getInstance().createOrUpdateByKey(userInfo.getTradeAccount(), TradeAccount.class);
        }
        saveExpUserinfo(userInfo);

        UserInfo userInfoCopy = userInfo.copySelf();
        SensitiveValueHandler.handleUserInfo4Write(userInfoCopy);

        result = CommDao.getInstance().createOrUpdateByKey(userInfoCopy, UserInfo.class) == 1;
        return result;
    }

    public boolean saveUserAccount(UserAccountInfo userAccountInfo) {
        // True only when CommDao returns 1 for the write.
        return CommDao.getInstance().createOrUpdateByKey(userAccountInfo, UserAccountInfo.class) == 1;
    }

    /**
     * Uses the same composite key as queryHistoryValue2 but returns the stored row itself, without
     * deserializing it.
     */
    public HistoryValue queryHistoryValue(int category, int type, String key) {
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("_onlymark", category + "%" + type + "%" + key);

        List<?> list = CommDao.getInstance().query(conditions, HistoryValue.class);
        if (list == null || list.size() == 0) {
            return null;
        }

        return (HistoryValue) list.get(0);
    }

}
