/*
 * Account model stored as one row per account through ORMLite, with accountID as the unique key.
 * Nested objects live in two forms: the RiskInfo and BindInfo[] fields are not table columns, so
 * each setter also writes a string copy (riskInfoString, bindInfoString), and the getters parse
 * that string back when the object field is empty, as it is after loading a row. Channel and
 * bound-card arrays are not stored; they are filled later, and build then copies the masked
 * certificate number into each entry.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wind.deposit.db.annotation.Upgrade;

@DatabaseTable(tableName = "t_useraccount")
@Upgrade(db = "wind_money_encrypted.db", isAutoUpgrade = true, table = "t_useraccount")
public class UserAccountInfo extends BaseOrmModel implements Serializable {

    /**
     * Values for the status field; status is a byte, so these are bytes too.
     */
    public static final byte STATUS_ACCOUNT_NO_ESTABLISH = 0;// 0：未登记：未登记投资人身份证信息；
    public static final byte STATUS_ACCOUNT_ESTABLISH = 1; // 1：已登记：已登记投资人身份证信息。

    //账户ID
    @DatabaseField(unique = true)
    public int accountID;

    //用户姓名在遮罩
    @DatabaseField
    public String userNameMask;

    //证件类型：0：身份证
    @DatabaseField
    public int certificateType;

    //证件号码
    @DatabaseField
    public String certificateNoMask;

    //0：未交易密码（初试密码）；1:已交易密码(正常密码)
    @DatabaseField
    public byte tradePWStatus;

    //手机号在遮罩
    @DatabaseField
    private String phoneNoMask;

    //风险等级
    public RiskInfo riskInfo;
    /**
     * Only the string is a column, so riskInfo itself is null on a freshly loaded row until
     * getRiskInfo parses this.
     */
    @DatabaseField
    public String riskInfoString;

    //证件身份信息状态：0：未登记：未登记投资人身份证信息；1：已登记：已登记投资人身份证信息。
    @DatabaseField
    public byte status;

    @DatabaseField
    public String certificateStatus;

    //风险评测是否过期，为1则为过期
    @DatabaseField
    public String riskRateIsExpired;

    //推荐开户
    @DatabaseField
    public byte isOpen;

    /**
     * Not a column, so it is lost on reload; it stays -1 until setJinZhiDiaoChaFinishFlag is
     * called.
     */
    private int jinZhiDiaoChaFinishFlag = -1;
    /**
     * No DatabaseField, so this is held in memory only.
     */
    public byte passWordType;//是否是初始密码  2初始密码、1:，非初始密码

    //子账户列表，获取子账户时再填充
    public Channel[] channelList;

    //绑定银行卡信息，获取绑定银行卡信息时再填充
    public BindCardInfo[] bindCardList;


    //绑定渠道信息
    public BindInfo[] bindInfo;
    /**
     * JSON array text of bindInfo, written by setBindInfo and read back by getBindInfo and
     * parseBindInfo.
     */
    @DatabaseField
    public String bindInfoString;

    public UserAccountInfo() {

    }

    /**
     * Both channelList and bindCardList must already be non-null when this is called, because the
     * loops read their lengths directly.
     */
    public void build(int accountID) {
        this.accountID = accountID;

        for (int i = 0; i < channelList.length; i++) {
            channelList[i].certificateNo = certificateNoMask;
        }

        for (int i = 0; i < bindCardList.length; i++) {
            bindCardList[i].certificateNo = certificateNoMask;
        }
    }

    /**
     * Column name that pairs with getValue, so the base model can address this row by accountID.
     */
    @Override
    public String getKey() {
        return "accountID";
    }

    @Override
    public String getValue() {
        return accountID + "";
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    //获得绑定银行卡信息
    public BindCardInfo getBindCardInfoByID(int bindCardID) {
        if (bindCardList == null)
            return null;

        for (int i = 0; i < bindCardList.length; i++) {
            BindCardInfo card = bindCardList[i];
            if (card.getBindCardID() == bindCardID) {
                return card;
            }
        }
        return null;
    }
    public String getCertificateNoMask() {
        return certificateNoMask;
    }

    public void setCertificateNoMask(String certificateNoMask) {
        this.certificateNoMask = certificateNoMask;
    }

    public String getUserNameMask() {
        return userNameMask;
    }

    public void setUserNameMask(String userNameMask) {
        this.userNameMask = userNameMask;
    }

    public String getPhoneNoMask() {
        return phoneNoMask;
    }

    public void setPhoneNoMask(String phoneNoMask) {
        this.phoneNoMask = phoneNoMask;
    }

    //绑定的手机号与姓名（未遮罩）
    public String phoneNo;

    public String userName;

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getUserName() {
        return userName;
    }

    public byte getTradePWStatus() {
        return tradePWStatus;
    }

    public void setTradePWStatus(byte tradePWStatus) {
        this.tradePWStatus = tradePWStatus;
    }

    public byte getStatus() {
        return status;
    }


    public String getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(String certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public String getRiskRateIsExpired() {
        return riskRateIsExpired;
    }

    public void setRiskRateIsExpired(String riskRateIsExpired) {
        this.riskRateIsExpired = riskRateIsExpired;
    }

    public Channel[] getChannelList() {
        return channelList;
    }

    public void setChannelList(Channel[] channelList) {
        this.channelList = channelList;
    }

    public BindCardInfo[] getBindCardList() {
        return bindCardList;
    }

    public void setBindCardList(BindCardInfo[] bindCardList) {
        this.bindCardList = bindCardList;
    }

    public byte getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(byte isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * getRiskInfo parses riskInfoString as JSON, so RiskInfo.toString must yield JSON that maps
     * back to RiskInfo. Passing null clears the object but keeps the previous string, and
     * getRiskInfo then still parses that string.
     */
    public void setRiskInfo(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
        if (riskInfo != null) {
            this.riskInfoString = riskInfo.toString();
        }
    }

    /**
     * The parsed result is not stored in riskInfo, so when only the string is set each call parses
     * again and returns a new object.
     */
    public RiskInfo getRiskInfo() {
        if (this.riskInfo != null) {
            return riskInfo;
        }
        if (this.riskInfoString != null) {
            return JSON.parseObject(this.riskInfoString, RiskInfo.class);
        }
        return null;
    }

    /**
     * As with setRiskInfo, a null argument leaves the old bindInfoString in place.
     */
    public void setBindInfo(BindInfo[] bindInfo) {
        this.bindInfo = bindInfo;
        if (bindInfo != null) {
            this.bindInfoString = JSON.toJSONString(bindInfo);
        }
    }

    /**
     * Parses on every call without caching; parseBindInfo is the method that keeps the parsed
     * array in the field.
     */
    public BindInfo[] getBindInfo() {
        if (bindInfo != null) {
            return bindInfo;
        }
        if (this.bindInfoString != null) {
            List<BindInfo> bindInfos = JSON.parseArray(this.bindInfoString, BindInfo.class);
            if (bindInfos != null) {
                return bindInfos.toArray(new BindInfo[bindInfos.size()]);
            }
        }
        return null;
    }

    /**
     * Reads only the bindInfo field, never bindInfoString, so on a row loaded from the database,
     * parseBindInfo must run first or this returns null.
     */
    public BindInfo getBindinfoByType(String bankType) {
        if (bindInfo == null || bankType == null) {
            return null;
        }
        for (BindInfo info : bindInfo) {
            if (bankType.equals(info.getType())) {
                return info;
            }
        }
        return null;
    }

    /**
     * A null or empty string, or a parse that yields null, leaves the current bindInfo unchanged.
     */
    public void parseBindInfo() {
        if (!TextUtils.isEmpty(this.bindInfoString)) {
            List<BindInfo> bindInfos = JSON.parseArray(this.bindInfoString, BindInfo.class);
            if (bindInfos != null) {
                this.bindInfo = bindInfos.toArray(new BindInfo[bindInfos.size()]);
            }
        }
    }


    /**
     * Returns the whole Channel with the given id, or null when the list is unset or has no such
     * id.
     */
    public Channel getChannelNameByID(int channelID) {
        if (channelList == null)
            return null;

        for (int i = 0; i < channelList.length; i++) {
            Channel channel = channelList[i];
            if (channel.getChannelID() == channelID) {
                return channel;
            }
        }
        return null;
    }

    public void setPassWordType(byte passWordType) {
        this.passWordType = passWordType;
    }

    public byte getPassWordType() {
        return passWordType;
    }

    public void setJinZhiDiaoChaFinishFlag(int jinZhiDiaoChaFinishFlag) {
        this.jinZhiDiaoChaFinishFlag = jinZhiDiaoChaFinishFlag;
    }

    public int getJinZhiDiaoChaFinishFlag() {
        return jinZhiDiaoChaFinishFlag;
    }


    /**
     * 返回当前所持有的所有对应卡号的可用银行卡列表
     * 去除了同卡号的可用银行卡
     */
    public List<BindCardInfo> getUnRepeatValidCardList() {
        // Keeps only cards whose status is 2, keyed by masked card number, so a later card with
        // the same mask replaces an earlier one. Example: A(m1, 2), B(m1, 2), C(m2, 1) gives [B].
        // HashMap order means the output order is not the array order. The result is null when no
        // list is loaded, and empty when no card qualifies.
        Map<String, BindCardInfo> bindCardMap = new HashMap<>();
        BindCardInfo[] bindCardLists = this.bindCardList;
        if (null == bindCardLists) {
            return null;
        }
        for (BindCardInfo bindCard : bindCardLists) {
            if (bindCard.getCardStatus() == 2) {
                bindCardMap.put(bindCard.getCardNoMask(), bindCard);
            }
        }
        List<BindCardInfo> bindCardList = new ArrayList<>();
        Iterator bindCardIterator = bindCardMap.entrySet().iterator();
        while (bindCardIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) bindCardIterator.next();
            bindCardList.add((BindCardInfo) entry.getValue());
        }
        return bindCardList;
    }
}
