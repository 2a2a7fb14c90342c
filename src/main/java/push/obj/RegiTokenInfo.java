/*
 * Holds one push registration record: the platform, token, channel, language setting, timestamps,
 * upload state and account. The two filling constructors stamp timePoint with the current time and
 * turn a null channelID into an empty string. The no-argument constructor leaves every field at
 * its default, so timePoint stays 0 until it is set. All fields are public and are also reachable
 * through getters and setters, which read and write them with no checks.
 */
package push.obj;

import base.data.IData;

/**
 * 设备Token
 *
 */
public class RegiTokenInfo implements IData {

    public short platform;
    /** 设备Token */
    public String regiID;
    /** 唯一标示 */
    public String channelID;
    /** 系统语言 */
    public boolean chineseLang;
    /** 应答或发送时间  */
    public long timePoint;
    /** 收到应答时间 */
    public long respTime;
    /** 是否已经上传到服务器, true已经上传 */
    public boolean uploaded = false;
    /** 语言标记(PushHelper.getLangFlag) */
    public int langFlag;
    /** 上传时的账号 */
    public String accountInfo;

    public RegiTokenInfo(){
    }

    /**
     * Sets chineseLang from lang and leaves langFlag at 0, so records built this way report 0 from
     * getLangFlag.
     */
    public RegiTokenInfo(short platform, String regiID, String channelID, boolean lang) {
        this.platform = platform;
        this.regiID = regiID;
        this.channelID = channelID == null ? "" : channelID;
        this.chineseLang = lang;
        // Creation time in epoch milliseconds; respTime stays 0 until setRespTime is called.
        timePoint = System.currentTimeMillis();
    }

    /** The same, with the flag PushHelper.getLangFlag gives (-1 when notifications are off). */
    public RegiTokenInfo(short platform, String regiID, String channelID, int langFlag) {
        // Leaves chineseLang false, so only langFlag carries the language here.
        this.platform = platform;
        this.regiID = regiID;
        this.channelID = channelID == null ? "" : channelID;
        this.langFlag = langFlag;
        timePoint = System.currentTimeMillis();
    }

    public int getLangFlag() {
        return langFlag;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getChannelID() {
        return channelID;
    }

    public short getPlatform() {
        return platform;
    }

    public String getRegiID() {
        return regiID;
    }

    public long getRespTime() {
        return respTime;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public boolean isChineseLang() {
        return chineseLang;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    /**
     * Unlike the constructors, this setter stores a null channel as given rather than as an empty
     * string.
     */
    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setChineseLang(boolean chineseLang) {
        this.chineseLang = chineseLang;
    }

    public void setPlatform(short platform) {
        this.platform = platform;
    }

    public void setRegiID(String regiID) {
        this.regiID = regiID;
    }

    public void setRespTime(long respTime) {
        this.respTime = respTime;
    }

    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    /**
     * uploaded starts false in every constructor and changes only through this setter or a direct
     * field write.
     */
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
