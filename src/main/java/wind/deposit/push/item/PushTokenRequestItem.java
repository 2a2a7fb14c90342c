/*
 * A serializable request that carries a device's push token along with user, channel, device and
 * app details. Every field is public, and all start at Java defaults except platform, which starts
 * at 2.
 */
package wind.deposit.push.item;

import base.data.IData;

import java.io.Serializable;

public class PushTokenRequestItem implements IData, Serializable {

	/**
     * 用户ID
     */
    public String dbUserId;

    public String deviceToken;

    public String imei;

    /**
     *  渠道ID
     */
    public String dbChannelId;

    public int crmUserId;

    /**
     *  默认为2
     */
    public short platform = 2;

    public short edition;

    public int switchInfo;

    public String version;

    public short appId;

    public String oSVersion;

    /**
     *  交易账号
     */
    public String loginName;

    public String field;
}
